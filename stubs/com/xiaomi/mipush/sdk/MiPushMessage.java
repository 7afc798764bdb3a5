package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's message: a pass-through message, or a notification the
 * system showed (notified). content is what the sender put in the push (the chat's push carries
 * {"f": "<sender>"}).
 */
public class MiPushMessage implements Serializable {

    private String messageId;
    private String content;
    private String title;
    private String description;
    private String topic;
    private String alias;
    private boolean notified;

    public MiPushMessage() {
    }

    public MiPushMessage(String content, boolean notified) {
        this.content = content;
        this.notified = notified;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** True when the push was shown as a notification (not a pass-through message). */
    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId='" + messageId + "', content='" + content + "', title='" + title
                + "', description='" + description + "', topic='" + topic + "', alias='" + alias
                + "', notified=" + notified + "}";
    }
}
