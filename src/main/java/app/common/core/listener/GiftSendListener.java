package app.common.core.listener;

/**
 * Result of a gift sent from the gift panel (BaseActivity.showGiftView).
 */
public interface GiftSendListener {
    void giftSendSuccess(long id, String url, String name, long num);

    void giftSendFail();
}
