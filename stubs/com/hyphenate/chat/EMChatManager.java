// Stand-in for the Hyphenate IM SDK class EMChatManager: keeps the signed-in user's conversations
// in memory (conversation id = the peer's user name), answers sends through the message's status
// callback, and lets a run or test deliver an incoming message with receiveMessage(EMMessage).
// No network, no media; callbacks arrive on the main looper.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    /** Conversations per signed-in user, each keyed by conversation id. */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    private Map<String, EMConversation> store() {
        String user = EMClient.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> map = conversationsByUser.get(key);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversationsByUser.put(key, map);
        }
        return map;
    }

    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /** The conversation a message belongs to: the peer for a one-to-one chat, else the group (to). */
    private static String conversationId(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            return message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        }
        return message.getTo();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Null when there is no conversation with id. */
    public synchronized EMConversation getConversation(String id) {
        return id == null ? null : store().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        Map<String, EMConversation> map = store();
        EMConversation conversation = map.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    /** A copy of the signed-in user's conversations by id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(store());
    }

    /** Removes the conversation and its messages; false when there was none. */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return id != null && store().remove(id) != null;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : store().values()) {
            count += c.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : store().values()) {
            EMMessage m = c.getMessage(msgId);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** Stores message in place of the kept one with its id; false when it is not kept. */
    public synchronized boolean updateMessage(EMMessage message) {
        if (message == null) {
            return false;
        }
        String id = conversationId(message);
        EMConversation c = id == null ? null : store().get(id);
        return c != null && c.replaceMessage(message);
    }

    /**
     * Sends message from the signed-in user to message.getTo(). A valid non-CMD message is kept in
     * the conversation with its receiver (CMD messages are not kept). The status is INPROGRESS until the
     * main looper runs the answer: SUCCESS and the status callback's onSuccess(), or FAIL and
     * onError(EMError.USER_NOT_LOGIN / INVALID_USER_NAME / MESSAGE_INVALID, ...). A file body without
     * a remote url gets its local file's file:// url.
     */
    public void sendMessage(final EMMessage message) {
        if (message == null) {
            return;
        }
        final String me = EMClient.getInstance().getCurrentUser();
        final int error;
        if (me == null) {
            error = EMError.USER_NOT_LOGIN;
        } else if (TextUtils.isEmpty(message.getTo())) {
            error = EMError.INVALID_USER_NAME;
        } else if (message.getBody() == null) {
            error = EMError.MESSAGE_INVALID;
        } else {
            error = EMError.EM_NO_ERROR;
        }
        message.setDirection(EMMessage.Direct.SEND);
        if (me != null) {
            message.setFrom(me);
        }
        message.setUnread(false);
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (error == EMError.EM_NO_ERROR && message.getType() != EMMessage.Type.CMD) {
            synchronized (this) {
                getConversation(message.getTo(), conversationType(message.getChatType()), true)
                        .insertMessage(message);
            }
        }
        EMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.getMessageStatusCallback();
                if (error != EMError.EM_NO_ERROR) {
                    message.setStatus(EMMessage.Status.FAIL);
                    if (callback != null) {
                        callback.onError(error, error == EMError.USER_NOT_LOGIN ? "not logged in"
                                : error == EMError.INVALID_USER_NAME ? "no receiver" : "message has no body");
                    }
                    return;
                }
                EMMessageBody body = message.getBody();
                if (body instanceof EMFileMessageBody) {
                    EMFileMessageBody fileBody = (EMFileMessageBody) body;
                    if (fileBody.getRemoteUrl() == null && fileBody.getLocalUrl() != null) {
                        fileBody.setRemoteUrl("file://" + new File(fileBody.getLocalUrl()).getAbsolutePath());
                    }
                    if (callback != null) {
                        callback.onProgress(100, "");
                    }
                }
                message.setStatus(EMMessage.Status.SUCCESS);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Stand-in hook for a run or test: delivers message from a peer to the signed-in user, as the
     * server would. message.getFrom() names the peer (required); the message becomes RECEIVE, unread,
     * SUCCESS, to the signed-in user when no receiver is set. A non-CMD message is kept in the
     * conversation with the peer and given to every message listener's onMessageReceived; a CMD
     * message is not kept and goes to onCmdMessageReceived. Listeners are called on the main looper.
     * False (nothing delivered) when no user is signed in or the sender is missing.
     */
    public boolean receiveMessage(EMMessage message) {
        final String me = EMClient.getInstance().getCurrentUser();
        if (me == null || message == null || TextUtils.isEmpty(message.getFrom())) {
            return false;
        }
        message.setDirection(EMMessage.Direct.RECEIVE);
        if (TextUtils.isEmpty(message.getTo())) {
            message.setTo(me);
        }
        message.setUnread(true);
        message.setStatus(EMMessage.Status.SUCCESS);
        final boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) {
            synchronized (this) {
                getConversation(conversationId(message), conversationType(message.getChatType()), true)
                        .insertMessage(message);
            }
        }
        final List<EMMessage> list = new ArrayList<>();
        list.add(message);
        EMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener l : messageListeners) {
                    if (cmd) {
                        l.onCmdMessageReceived(list);
                    } else {
                        l.onMessageReceived(list);
                    }
                }
            }
        });
        return true;
    }
}
