package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK's custom (pass-through) message: what a push carries that the SDK
 * does not show itself. The app reads extra (a JSON text); message is the text of the push.
 */
public class CustomMessage implements Serializable {

    public String messageId;
    public String title;
    public String message;
    public String contentType;
    /** The push's extra fields as a JSON object text, e.g. {"jPushVo":"{...}"}. */
    public String extra;

    public CustomMessage() {
    }

    public CustomMessage(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
