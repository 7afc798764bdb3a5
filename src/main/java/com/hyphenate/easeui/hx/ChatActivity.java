/*
 * Hosts the one-to-one chat screen for the user id passed in the "userId" extra, creating or
 * restoring the chat fragment and forwarding messages, photos, gifts and balance updates to it.
 * The fragment is added at once when the cached peer info matches that id; otherwise the info is
 * fetched first, so chatFragment can still be null while that request is pending, and most
 * forwarding methods check for this. A static reference to the live instance and the call
 * manager's target user id are set while the screen is shown and cleared in onDestroy.
 */
package com.hyphenate.easeui.hx;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.hyphenate.util.EasyUtils;
import com.qw.commonutilslib.bean.CallRecordLogResultBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RowsBean;

import common.util.ProcessKiller;

import app.device.AvatarPicker;
import app.device.RxBus;

import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.api.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity {
    /**
     * Set in onCreate and reset to null in onDestroy, so it is null whenever no chat screen is
     * alive.
     */
    public static ChatActivity activityInstance;
    public EaseChatFragment chatFragment;
    public Disposable mDisposable;
    //聊天人或群id
    public String toChatUsername;

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public void initWindow() {
        ImmersionBar.with(this)
                .fitsSystemWindows(fitsSystemWindows())
                .statusBarColor(fitsSystemWindows() ? R.color.home_bg_color : android.R.color.transparent)
                .flymeOSStatusBarFontColor(android.R.color.black)
                .statusBarDarkFont(true, 0.4f)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .keyboardEnable(keyboardEnable())
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the screen started with request code 9761: the new balance in
        // "extra_for_call_chat_data", defaulting to 0 when absent, is pushed to the fragment.
        if (requestCode == 9761 && resultCode == RESULT_OK && data != null) {
            long currencyNum = data.getLongExtra("extra_for_call_chat_data", 0);
            chatFragment.setCurrencyNum(currencyNum);
        }
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null) chatFragment.onBackPressed(); else finish();
        // When this chat is the only activity left in the task, going back also ends the app
        // process.
        if (EasyUtils.isSingleActivity(this)) {
            ProcessKiller.killProcess(getPackageName(), "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        //聊天人或群id
        toChatUsername = getIntent().getExtras().getString("userId");
        ChatUserInfoBean userInfo = ChatCallManager.getInstance().getUserInfo();
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof EaseChatFragment) {
            // Recreated: the fragment manager has already restored the chat fragment.
            chatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } else if (userInfo != null && userInfo.getUserId() == Long.parseLong(toChatUsername)) {
            // The cached peer info already belongs to this user, so the fragment is added without
            // a network request.
            chatFragment = new ChatFragment();
            //传入参数
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        } else {
            // Otherwise the peer's info is fetched and cached in the call manager before the
            // fragment is added.
            ApiClient.getInstance().getChatUserInfo(Long.parseLong(toChatUsername), new ApiClient.ResultCallback<NetBaseResponseBean<ChatUserInfoBean>>() {
                @Override
                public void onNext(@NonNull NetBaseResponseBean<ChatUserInfoBean> response) {
                    ChatCallManager.getInstance().setUserInfo(response.getData());
                    chatFragment = new ChatFragment();
                    //传入参数
                    chatFragment.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String errorMessage) {
                    // Without the peer's info no chat can be shown.
                    ToastUtils.showToast(errorMessage);
                    finish();
                }
            });
        }

        // This runs on the fetch path too, so balance events may arrive before chatFragment
        // exists.
        initRxBusSubscribe();
    }

    private void initRxBusSubscribe() {
        mDisposable = RxBus.getInstance().toObservable(CallRecordLogResultBean.class)
                .subscribe(new Consumer<CallRecordLogResultBean>() {
                    @Override
                    public void accept(CallRecordLogResultBean chatUserCallsListBean) {
                        // The catch also absorbs the NullPointerException thrown when an event
                        // arrives while chatFragment is still null.
                        try {
                            chatFragment.setCurrencyNum(chatUserCallsListBean.getCurrencyNumber());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        String userId = intent.getStringExtra("userId");
        // A new intent always retargets the call manager, even when it leads to this screen being
        // replaced.
        ChatCallManager.getInstance().setTargetUserId(Long.parseLong(userId));
        // enter to another chat room
        if (toChatUsername.equals(userId)) {
            super.onNewIntent(intent);
        } else {
            // A different peer replaces this screen: it finishes, and a fresh instance started
            // with the new intent runs onCreate for that user.
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the target user id on each resume, since onDestroy resets it to 0.
        ChatCallManager.getInstance().setTargetUserId(Long.parseLong(toChatUsername));
        GiftDemandManager.getInstance().showGiftDemandDialog(this, toChatUsername);
    }

    /**
     * Ignored while chatFragment is null, so a balance sent before the peer info arrives is
     * dropped.
     */
    public void setCurrencyNum(long currencyNum) {
        if (chatFragment != null) {
            chatFragment.setCurrencyNum(currencyNum);
        }
    }


    public void selectPic(boolean isOriginal) {
        // Lets the user pick up to 9 photos; the price check below can reject the whole batch
        // before anything reaches the fragment.
        AvatarPicker.getInstance().pickPhotosWithOption(isOriginal, 9, new AvatarPicker.PhotoResultListener() {
            @Override
            public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                ArrayList<RowsBean> images = new ArrayList<>();
                // Charging applies only when the user is female or web pay is on, the peer is not
                // the secretary, and the user is not an anchor.
                if ((UserManager.getInstance().isFemale() || UserManager.useWebPay) && !UserManager.getInstance().isPeerSecretary() && !UserManager.getInstance().getUserInfo().isIsAnchor()) {
                    int selectedCount = resultPhotos.size();
                    // The price is the per-image price times the count: with an image price of "5"
                    // and 3 photos it is 15, and a balance of 10 opens the recharge dialog and
                    // sends nothing.
                    long price = Long.parseLong(UserManager.getInstance().getChatPrice().getImgNumber()) * selectedCount;
                    if (price > UserManager.getInstance().getUserInfo().getCurrencyNumber()) {
                        DialogUtils.showRechargeDialog();
                        return;
                    }
                }

                for (int i = 0; i < resultPhotos.size(); i++) {
                    Photo photo = resultPhotos.get(i);
                    RowsBean bean = new RowsBean();
                    // Adding the index keeps ids distinct within one batch even when the whole
                    // loop runs within a single millisecond.
                    bean.setId(System.currentTimeMillis() + i);
                    bean.setAlbumUrl("");
                    bean.setStatus("");
                    bean.setDuration(photo.duration);
                    bean.setHeight(photo.height);
                    bean.setWidth(photo.width);
                    bean.setSelected(photo.selected);
                    bean.setSize(photo.size);
                    bean.setName(photo.name);
                    bean.setPath(photo.path);
                    bean.setTime(photo.time);
                    bean.setType(photo.type);
                    bean.setUri(photo.uri.toString());
                    bean.setSelectedOriginal(photo.selectedOriginal);
                    images.add(bean);
                }

                if (chatFragment != null) {
                    chatFragment.setSelectedPic(images);
                }
            }
        });
    }


    public void sendMessage(EMMessage message) {
        if (chatFragment != null) {
            chatFragment.sendMessage(message);
        }
    }

    public void refreshSelectLast() {
        if (chatFragment != null) {
            chatFragment.refreshSelectLast();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        activityInstance = null;
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Zero clears the call manager's target that onResume and onNewIntent set.
        ChatCallManager.getInstance().setTargetUserId(0);
        GiftDemandManager.getInstance().dismissDialog(this);
    }

    public void sendGiftMsg(long giftId, String giftName, String icon, long giftPrice) {
        if (chatFragment != null) {
            chatFragment.sendGiftMsg(giftId, giftName, icon, giftPrice);
        }
    }


    private void sendGiftIconMove(boolean isKeyboardShown) {}
}
