package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatImagePresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatTextPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatVoicePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first, each shown by the row of its kind: text, image,
 * voice, or a kind the host adds (CustomChatRowProvider, e.g. the gift rows). Each kind has its
 * own view types for sent and received messages, so a reused row always has the right layout.
 */
public class EaseMessageAdapter extends BaseAdapter {

    /**
     * Kinds of rows the host adds on top of the built-in ones.
     */
    public interface CustomChatRowProvider {
        /**
         * How many kinds the provider has.
         */
        int getCustomChatRowTypeCount();

        /**
         * The kind of message, from 1 to getCustomChatRowTypeCount(); 0 when it is not one of the
         * provider's (the built-in rows show it).
         */
        int getCustomChatRowType(EMMessage message);

        /**
         * A new presenter for a message of one of the provider's kinds.
         */
        EaseChatRowPresenter getCustomChatRow(EMMessage message);
    }

    private static final int KIND_TEXT = 0;
    private static final int KIND_IMAGE = 1;
    private static final int KIND_VOICE = 2;
    private static final int BUILT_IN_KINDS = 3;

    private final Context context;
    private final String conversationId;
    private List<EMMessage> messages = new ArrayList<>();
    private CustomChatRowProvider customRowProvider;

    public EaseMessageAdapter(Context context, String conversationId) {
        this.context = context;
        this.conversationId = conversationId;
    }

    /**
     * Set before the adapter is given to the list (the number of view types must not change).
     */
    public void setCustomChatRowProvider(CustomChatRowProvider provider) {
        this.customRowProvider = provider;
    }

    /**
     * Reads the conversation's messages again and redraws.
     */
    public void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int custom = customRowProvider == null ? 0 : customRowProvider.getCustomChatRowTypeCount();
        return (BUILT_IN_KINDS + custom) * 2;
    }

    private int kindOf(EMMessage message) {
        if (customRowProvider != null) {
            int custom = customRowProvider.getCustomChatRowType(message);
            if (custom > 0) {
                return BUILT_IN_KINDS + custom - 1;
            }
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            return KIND_IMAGE;
        }
        if (message.getType() == EMMessage.Type.VOICE) {
            return KIND_VOICE;
        }
        return KIND_TEXT;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        return kindOf(message) * 2 + (message.direct() == EMMessage.Direct.RECEIVE ? 0 : 1);
    }

    private EaseChatRowPresenter createPresenter(EMMessage message) {
        int kind = kindOf(message);
        if (kind >= BUILT_IN_KINDS) {
            EaseChatRowPresenter presenter = customRowProvider.getCustomChatRow(message);
            if (presenter != null) {
                return presenter;
            }
        }
        if (kind == KIND_IMAGE) {
            return new EaseChatImagePresenter();
        }
        if (kind == KIND_VOICE) {
            return new EaseChatVoicePresenter();
        }
        return new EaseChatTextPresenter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        EaseChatRowPresenter presenter;
        if (convertView == null || !(convertView.getTag() instanceof EaseChatRowPresenter)) {
            presenter = createPresenter(message);
            convertView = presenter.createChatRow(context, message, position, this);
            convertView.setTag(presenter);
        } else {
            presenter = (EaseChatRowPresenter) convertView.getTag();
        }
        presenter.setup(message, position);
        return convertView;
    }
}
