package com.mob.secverify.core;

import java.util.HashMap;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the per-operator app
 * credentials ("cmccLogin", "cuccLogin", "ctccLogin"), made up locally instead of fetched. Answers
 * at once, on the calling thread.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final HashMap<String, HashMap> config = new HashMap<String, HashMap>();

    private ConfigManager() {
        config.put("cmccLogin", credentials("cmcc"));
        config.put("cuccLogin", credentials("cucc"));
        config.put("ctccLogin", credentials("ctcc"));
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private static HashMap<String, String> credentials(String operator) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appId", operator + "-app");
        map.put("appKey", operator + "-key");
        return map;
    }

    @SuppressWarnings("unchecked")
    public void requestConfig(InternalCallback<HashMap<String, HashMap>> callback) {
        if (callback != null) {
            callback.onSuccess(new HashMap<String, HashMap>(config));
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestOperatorConfig(InternalCallback callback) {
        if (callback != null) {
            callback.onSuccess(new HashMap<String, HashMap>(config));
        }
    }
}
