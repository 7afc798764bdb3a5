package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK's notification message: a push the SDK shows in the status bar
 * itself. The app reads notificationExtras (a JSON text). intentUri, when set, names the screen a
 * tap on the notification opens (an Intent URI, e.g. "intent:#Intent;component=pkg/.Screen;end").
 */
public class NotificationMessage implements Serializable {

    public String msgId;
    /** The id the notification is posted under; the stand-in assigns one when it is 0. */
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** The push's extra fields as a JSON object text, e.g. {"jPushVo":"{...}"}. */
    public String notificationExtras;
    /** The screen a tap opens (Intent URI), or null for the default. */
    public String intentUri;

    public NotificationMessage() {
    }

    public NotificationMessage(String title, String content, String extras, String intentUri) {
        this.notificationTitle = title;
        this.notificationContent = content;
        this.notificationExtras = extras;
        this.intentUri = intentUri;
    }

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "', intentUri='" + intentUri + "'}";
    }
}
