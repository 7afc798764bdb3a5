package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the groups in which someone mentioned the current user (@) and that are not read yet.
 */
public class EaseAtMessageHelper {

    private static EaseAtMessageHelper instance;

    private final Set<String> atMeGroupList = new HashSet<>();

    private EaseAtMessageHelper() {
    }

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    /**
     * Forgets the mention in the group, e.g. when its conversation is read or deleted.
     */
    public synchronized void removeAtMeGroup(String groupId) {
        atMeGroupList.remove(groupId);
    }
}
