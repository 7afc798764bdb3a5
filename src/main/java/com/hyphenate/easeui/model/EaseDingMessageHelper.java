package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, per conversation, the read acknowledgements of group messages that asked for them (the
 * users who have read each message).
 */
public class EaseDingMessageHelper {

    private static EaseDingMessageHelper instance;

    /**
     * conversation id -> (message id -> users who read it)
     */
    private final Map<String, Map<String, List<String>>> dataCache = new HashMap<>();

    private EaseDingMessageHelper() {
    }

    public static synchronized EaseDingMessageHelper get() {
        if (instance == null) {
            instance = new EaseDingMessageHelper();
        }
        return instance;
    }

    /**
     * Drops what is kept for the conversation, e.g. when it is deleted.
     */
    public synchronized void delete(EMConversation conversation) {
        if (conversation == null) {
            return;
        }
        dataCache.remove(conversation.conversationId());
    }
}
