package app.common.api.listener;

/**
 * Told the total number of unread chat messages whenever the conversation list is read again
 * (the badge of the message tab).
 */
public interface UnreadCountListener {
    void onUnreadCountChanged(int unreadCount);
}
