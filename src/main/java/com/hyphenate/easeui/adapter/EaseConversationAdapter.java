/*
 * Binds chat conversations to rows inflated from ease_row_chat_history, keeping each row's child
 * views in a ViewHolder stored in its tag. For every row, getView takes the peer's nickname and
 * avatar from the newest received message that carries them. If the conversation id equals the
 * user id held by ChatCallManager, that profile fills whatever is still missing. The row then
 * shows the last message's digest, its time from formatTime and a capped unread badge. A tap on
 * the delete button reports the row's position plus the offset given with the listener.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.qw.commonutilslib.bean.ChatUserInfoBean;

import app.api.ChatCallManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the conversation list: the peer's avatar and name (from the profile the peer's messages
 * carry), the newest message, its time, the unread count and a delete button.
 */
public class EaseConversationAdapter extends BaseAdapter {

    /**
     * The delete button of a row was tapped; position is the row's position in the list.
     */
    public interface ItemDeleteClickListener {
        void onItemDeleteClick(View v, int position);
    }

    private final Context context;
    private final List<EMConversation> conversations;
    private ItemDeleteClickListener itemDeleteClickListener;
    /**
     * Added to every position reported for a delete tap; it stays zero until
     * setItemDeleteClickListener sets it.
     */
    private int positionOffset;

    public EaseConversationAdapter(Context context, List<EMConversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    /**
     * offset is added to a row's index before it is handed to the listener (the list's header
     * rows come first).
     */
    public void setItemDeleteClickListener(ItemDeleteClickListener listener, int offset) {
        this.itemDeleteClickListener = listener;
        this.positionOffset = offset;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public EMConversation getItem(int position) {
        // Out-of-range positions, or a null list, give null, and getView then returns the row
        // without binding it.
        if (conversations == null || position < 0 || position >= conversations.size()) {
            return null;
        }
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ease_row_chat_history, parent, false);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.name = convertView.findViewById(R.id.name);
            holder.message = convertView.findViewById(R.id.message);
            holder.time = convertView.findViewById(R.id.time);
            holder.unread = convertView.findViewById(R.id.unread_msg_number);
            holder.delete = convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EMConversation conversation = getItem(position);
        if (conversation == null) {
            return convertView;
        }
        // The conversation id serves as the peer's id, and it is also the name shown when no
        // nickname is found.
        String peer = conversation.conversationId();
        String nickName = peerAttribute(conversation, "nickName");
        String avatar = peerAttribute(conversation, "avatar");
        ChatUserInfoBean info = ChatCallManager.getInstance().getUserInfo();
        // The profile only fills attributes the messages left empty. Values taken from the peer's
        // messages take priority.
        if (info != null && peer.equals(String.valueOf(info.getUserId()))) {
            if (TextUtils.isEmpty(nickName)) nickName = info.getNickName();
            if (TextUtils.isEmpty(avatar)) avatar = info.getAvatar();
        }
        holder.name.setText(TextUtils.isEmpty(nickName) ? peer : nickName);
        // The default picture shows while the avatar loads and when the load fails.
        Glide.with(context).load(avatar).circleCrop()
                .placeholder(R.drawable.icon_default_woman).error(R.drawable.icon_default_woman)
                .into(holder.avatar);

        EMMessage last = conversation.getLastMessage();
        holder.message.setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last));
        holder.time.setText(last == null ? "" : formatTime(last.getMsgTime()));

        int unread = conversation.getUnreadMsgCount();
        // Counts above 99 show as "99+". At zero the badge is INVISIBLE rather than GONE, so it
        // keeps its place in the layout.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);

        // A new listener is set on every bind, so a recycled row reports its current position, not
        // an old one. For example, position 2 with offset 1 reports 3.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDeleteClickListener != null) {
                    itemDeleteClickListener.onItemDeleteClick(v, position + positionOffset);
                }
            }
        });
        return convertView;
    }

    /**
     * The newest value of a profile attribute on a message from the peer; null when none has it.
     */
    private static String peerAttribute(EMConversation conversation, String name) {
        List<EMMessage> messages = conversation.getAllMessages();
        // Walks from the end of the message list backward and skips sent messages, so only values
        // the peer attached count. An empty value is passed over like a missing one. getView calls
        // this twice per row, and each call scans the loaded messages.
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage message = messages.get(i);
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                String value = message.getStringAttribute(name, null);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * "HH:mm" for today, "昨天 HH:mm" for yesterday, else "MM-dd HH:mm" ("yyyy-MM-dd" in another
     * year).
     */
    static String formatTime(long time) {
        // Both calendars use the device's default time zone. The year is checked first, so
        // day-of-year is only compared within one year. For example, now on day 100 and the
        // message on day 99 gives "昨天 HH:mm". A message from the last day of one year, seen on the
        // first day of the next, gives "yyyy-MM-dd". A later day in the same year gives a negative
        // difference and falls to "MM-dd HH:mm".
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        // Locale.CHINA fixes the locale used for the formatting, whatever the device is set to.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Holds the child views found once at inflation, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView message;
        TextView time;
        TextView unread;
        TextView delete;
    }
}
