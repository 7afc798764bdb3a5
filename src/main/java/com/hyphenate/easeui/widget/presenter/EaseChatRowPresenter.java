package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Builds one kind of chat row and handles what happens with it: a received message being shown,
 * a click on its bubble. The message list makes one presenter per row view.
 */
public abstract class EaseChatRowPresenter implements EaseChatRow.BubbleClickListener {

    protected Context context;
    protected BaseAdapter adapter;
    protected EaseChatRow chatRow;
    protected EMMessage message;
    protected int position;

    /**
     * Makes the row view (onCreateChatRow) and listens to its bubble.
     */
    public EaseChatRow createChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        chatRow = onCreateChatRow(context, message, position, adapter);
        chatRow.setBubbleClickListener(this);
        return chatRow;
    }

    /**
     * Shows message in the row (a reused row gets a new message here).
     */
    public void setup(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        chatRow.setUpView(message, position);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            handleReceiveMessage(message);
        }
    }

    public EaseChatRow getChatRow() {
        return chatRow;
    }

    public abstract EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter);

    /**
     * A received message is on screen: it is read.
     */
    public void handleReceiveMessage(EMMessage message) {
        if (!message.isUnread()) {
            return;
        }
        String conversationId = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            conversation.markMessageAsRead(message.getMsgId());
        }
    }

    @Override
    public void onBubbleClick(EMMessage message) {
    }
}
