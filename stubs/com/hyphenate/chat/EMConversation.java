// Stand-in for the Hyphenate IM SDK class EMConversation: the messages exchanged with one peer,
// kept in memory in time order; no network, no media.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type == null ? EMConversationType.Chat : type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    /** All messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.direct() == EMMessage.Direct.RECEIVE && m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.setUnread(false);
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) {
            m.setUnread(false);
        }
    }

    public synchronized EMMessage getMessage(String msgId) {
        int i = indexOf(msgId);
        return i < 0 ? null : messages.get(i);
    }

    /** Adds the message in time order; false when a message with its id is already here. */
    public synchronized boolean insertMessage(EMMessage message) {
        if (message == null || indexOf(message.getMsgId()) >= 0) {
            return false;
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).getMsgTime() > message.getMsgTime()) {
            at--;
        }
        messages.add(at, message);
        return true;
    }

    /** Puts message in place of the stored one with the same id; false when there is none. */
    synchronized boolean replaceMessage(EMMessage message) {
        int i = indexOf(message.getMsgId());
        if (i < 0) {
            return false;
        }
        messages.set(i, message);
        return true;
    }

    private int indexOf(String msgId) {
        if (msgId == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (msgId.equals(messages.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }
}
