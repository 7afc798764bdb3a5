package com.hyphenate.easeui.hx;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

/**
 * Base of the voice and video call screens. This first part holds only what the gift flow needs:
 * the peer of the call and sending a gift message to it while the call screen is in front.
 */
public abstract class CallActivity extends BaseActivity {

    /**
     * IM user name of the other side of the call.
     */
    public String username;

    /**
     * Sends a "[礼物消息]" text message carrying the gift (id, picture, name, count) to the peer of
     * the call. The gift itself was already paid through the server.
     */
    public void sendGiftMsg(long id, String url, String name, int count) {
        EMMessage message = EaseCommonUtils.createGiftMessage(username, id, url, name, count);
        if (message != null) {
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }
}
