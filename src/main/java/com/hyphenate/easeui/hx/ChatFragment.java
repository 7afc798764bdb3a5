/*
 * Adds gift messages and a gift panel to the chat screen. onViewCreated shows the gift button,
 * which hides the keyboard and opens the panel. The row provider sorts each text message by its
 * attributes and returns a matching presenter. The panel is built once, kept in giftView and
 * reused; each opening points it at the current peer. Each listener callback hides the panel, and
 * a back press hides it before the base handling runs.
 */
package com.hyphenate.easeui.hx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.hyphenate.easeui.widget.presenter.EaseChatGiftDemandExpressionPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatGiftExpressionPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.widget.GiftStoreView;

import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.ToastUtils;
import app.api.UserManager;

/**
 * The app's chat screen: the chat with the gift rows (a gift sent, a gift demanded) and the gift
 * panel, from which the paying user sends gifts and the other side demands them.
 */
public class ChatFragment extends EaseChatFragment {

    /**
     * Row type 0 means a default row; getCustomChatRowType returns one of these two values
     * otherwise.
     */
    public static final int ROW_GIFT = 1;
    public static final int ROW_GIFT_DEMAND = 2;

    protected GiftStoreView giftView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        giftButton.setVisibility(View.VISIBLE);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showGiftView();
            }
        });
    }

    @Override
    protected EaseMessageAdapter.CustomChatRowProvider onSetCustomChatRowProvider() {
        return new EaseMessageAdapter.CustomChatRowProvider() {
            @Override
            public int getCustomChatRowTypeCount() {
                // Must match the number of non-zero types getCustomChatRowType can return.
                return 2;
            }

            @Override
            public int getCustomChatRowType(EMMessage message) {
                // Only text messages are checked for gift attributes; any other type gets the
                // default row.
                if (message.getType() != EMMessage.Type.TXT) {
                    return 0;
                }
                // This check comes first, so a message with both a gift marker and a demand
                // attribute is shown as a gift.
                if (message.getBooleanAttribute("em_is_gift_expression", false) || hasAttribute(message, "em_gift")) {
                    return ROW_GIFT;
                }
                if (hasAttribute(message, "em_gift_demand")) {
                    return ROW_GIFT_DEMAND;
                }
                return 0;
            }

            @Override
            public EaseChatRowPresenter getCustomChatRow(EMMessage message) {
                // Reuses the type check so the presenter always agrees with the type given to the
                // adapter; type 0 gets null.
                int type = getCustomChatRowType(message);
                if (type == ROW_GIFT) {
                    return new EaseChatGiftExpressionPresenter();
                }
                if (type == ROW_GIFT_DEMAND) {
                    return new EaseChatGiftDemandExpressionPresenter();
                }
                return null;
            }
        };
    }

    /**
     * True only for a non-empty string attribute; a HyphenateException from the lookup counts as
     * absent.
     */
    private static boolean hasAttribute(EMMessage message, String name) {
        try {
            return !TextUtils.isEmpty(message.getStringAttribute(name));
        } catch (HyphenateException e) {
            return false;
        }
    }

    /**
     * Uses the call manager's cached user only when its id matches this chat, e.g. id 123 and
     * toChatUsername "123"; otherwise it falls back to the user name.
     */
    protected String peerNickName() {
        ChatUserInfoBean peer = ChatCallManager.getInstance().getUserInfo();
        if (peer != null && String.valueOf(peer.getUserId()).equals(toChatUsername)
                && !TextUtils.isEmpty(peer.getNickName())) {
            return peer.getNickName();
        }
        return toChatUsername;
    }

    /**
     * Opens the gift panel over the chat, for the user of this chat.
     */
    protected void showGiftView() {
        // Without an activity or the chat root there is nothing to attach the panel to.
        if (getActivity() == null || chatRoot == null) {
            return;
        }
        // The first opening builds the panel, wires its listener and loads the gift lists; later
        // openings skip this.
        if (giftView == null) {
            giftView = new GiftStoreView(getActivity());
            giftView.setManager(getActivity().getSupportFragmentManager());
            giftView.setGiftStoreListener(new GiftStoreView.GiftStoreListener() {
                @Override
                public void sendGiftSuccess(long giftId, String giftUrl, String giftName, long giftNumber) {
                    hideGiftView();
                    // The animation starts after the panel closes and before the gift message is
                    // sent.
                    UserManager.getInstance().showGiftAnimation(giftId, false);
                    sendGiftMsg(giftId, giftUrl, giftName, giftNumber);
                }

                @Override
                public void sendGiftFail() {
                    hideGiftView();
                }

                @Override
                public void recharge() {
                    UserManager.getInstance().openChatCoinPurchase(ChatActivity.class.getSimpleName());
                    hideGiftView();
                }

                @Override
                public void dismiss() {
                    hideGiftView();
                }

                @Override
                public void demandGift(long giftId, String giftUrl, String giftName, int singlePrice, long giftNumber, String giftType) {
                    // The demand goes to this chat's user; the toast shows the peer's nickname
                    // when the cached user matches.
                    GiftDemandManager.getInstance().demandGift(toChatUsername, giftId, giftUrl, giftName, singlePrice, giftNumber, giftType);
                    hideGiftView();
                    ToastUtils.showToast("您已向[" + peerNickName() + "]索要了" + giftName + " x" + giftNumber);
                }
            });
            // Added at full size over the chat root, so it covers the chat while visible.
            chatRoot.addView(giftView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            giftView.loadGiftLists();
        }
        // Set on every opening, not only the first, so the panel follows the current peer.
        giftView.setAnchorId(parsePeerId());
        // A clickable panel takes the touches that would otherwise reach the chat underneath.
        giftView.setClickable(true);
        giftView.setVisibility(View.VISIBLE);
        giftView.bringToFront();
    }

    protected void hideGiftView() {
        // The panel is only hidden, not removed, so showGiftView can reuse it.
        if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
            giftView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The panel is closed first, and the base back handling then runs in every case.
        hideGiftView();
        super.onBackPressed();
    }
}
