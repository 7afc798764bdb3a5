package com.vivo.push.model;

import java.io.Serializable;

/**
 * Stand-in for the vivo push SDK's notification message: what a tapped notification carried.
 * content is what the sender put in the push (the chat's push carries {"f": "<sender>"}).
 */
public class UPSNotificationMessage implements Serializable {

    private long msgId;
    private String title;
    private String content;
    private String skipContent;

    public UPSNotificationMessage() {
    }

    public UPSNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{msgId=" + msgId + ", title='" + title + "', content='" + content
                + "', skipContent='" + skipContent + "'}";
    }
}
