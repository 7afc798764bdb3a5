// Stand-in for the Hyphenate IM SDK class EMPushConfig: the set of push channels enabled at
// EMClient.init, kept in memory; no network, no media.
package com.hyphenate.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The Builder records each push channel once, in the order it was enabled, with the Mi id and key,
 * and build copies them into the config.
 */
public class EMPushConfig {

    private final List<EMPushType> enabledPushTypes;
    private final String miAppId;
    private final String miAppKey;

    private EMPushConfig(Builder builder) {
        this.enabledPushTypes = new ArrayList<>(builder.types);
        this.miAppId = builder.miAppId;
        this.miAppKey = builder.miAppKey;
    }

    public static class Builder {
        private final List<EMPushType> types = new ArrayList<>();
        private String miAppId;
        private String miAppKey;

        public Builder(Context context) {
        }

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            miAppKey = appKey;
            return add(EMPushType.MIPUSH);
        }

        public Builder enableHWPush() {
            return add(EMPushType.HMSPUSH);
        }

        public Builder enableVivoPush() {
            return add(EMPushType.VIVOPUSH);
        }

        private Builder add(EMPushType type) {
            if (!types.contains(type)) {
                types.add(type);
            }
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(this);
        }
    }
}
