package app.common.core.listener;

/**
 * Taps on a person row (fans, visitors, follows): the avatar opens the user's detail page, the row
 * starts a call or chat with that user.
 */
public interface ItemActionListener {

    /** The avatar of the row was tapped. */
    void onItemClick(long userId, String avatar);

    /** The row itself was tapped. */
    void onCallClick(long userId);
}
