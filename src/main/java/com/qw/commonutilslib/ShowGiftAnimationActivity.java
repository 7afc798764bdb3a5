/*
 * Shows queued gift effects over whatever screen is on top, one gift per timer tick. enqueueGift
 * appends to static queues and starts this activity; onCreate reads the queue head, builds the
 * window and starts the shared Timer. Every 3600 ms the tick takes the head id, plays its frame
 * animation if getAnimationRes finds one, slides the banner in with showTopPiao when a bean is
 * queued, and removes the head. Each tick also schedules finishIfIdle 3500 ms later, which hides
 * the gift and closes the screen once no ids remain. Shared flags on UserManager are set on entry
 * and cleared in onDestroy.
 */
package com.qw.commonutilslib;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.qw.commonutilslib.bean.TopPiaoChuangBean;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import app.api.ActivityStackManager;
import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.ExtraAnimationResources;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.UserManager;
import app.callback.SimpleTask;
import app.device.CircleImageTransformation;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.device.ScreenUtils;
import com.squareup.picasso.RequestCreator;
import app.media.FrameAnimDrawable;
import app.media.FrameAnimationFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pop-up screen
 */

public class ShowGiftAnimationActivity extends Activity {
    public ImageView headView;
    public TextView nameView;
    public TextView infoView;
    public View containerView;

    public ImageView giftImage;

    /**
     * Top activity captured in onCreate, before this one is pushed; onDestroy reads it again to
     * decide whether to clear vipPopupShown.
     */
    public Activity previousActivity;
    public FrameAnimDrawable giftView;
    public FrameAnimationFactory.FrameAnimation giftAnimator;
    /**
     * Flag of the gift currently playing, copied from giftFlags on each tick.
     */
    public boolean pendingFlag;
    public long giftId;


    /**
     * giftIds and giftFlags are appended together by enqueueGift and removed together by each
     * tick, so their heads always describe the same gift.
     */
    public static volatile List<Long> giftIds = new ArrayList<>();
    public static volatile List<Boolean> giftFlags = new ArrayList<>();
    /**
     * Static, so one timer drives playback for all instances. It is cleared in finishIfIdle,
     * once the queue is empty, and in onDestroy.
     */
    public static volatile Timer giftTimer;
    /**
     * A bean is queued only when enqueueGift receives one, and a tick removes one only when the
     * list is not empty.
     */
    public static volatile List<TopPiaoChuangBean> pendingBeans = new ArrayList<>();
    public TopPiaoChuangBean currentBean;

    /**
     * Passing 0 for both transitions right after finishing turns off the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();

        UserManager.vipPopupShown = true;
        // Read before pushActivity below, so this is the screen that launched the gift, not this
        // activity.
        previousActivity = ActivityStackManager.getInstance().getActivity();
        if (TextUtils.equals("VideoCallActivity", previousActivity.getClass().getSimpleName())) {
            UserManager.videoCallInFront = true;
        }
        ActivityStackManager.getInstance().pushActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Expects enqueueGift to have queued at least one id before the launch; with an empty
        // list, get(0) throws IndexOutOfBoundsException.
        giftId = giftIds.get(0);
        giftFlags.get(0).booleanValue();
        if (pendingBeans != null && pendingBeans.size() > 0) {
            currentBean = pendingBeans.get(0);
        }
        setContentView(getLayoutId());
        setupWindow();
        // Setup must come before the timer starts, because the first tick runs at once and uses
        // giftImage and the banner views.
        startGiftTimer();
    }

    @Override
    public void onDestroy() {
        // The static timer is shared, so destroying any instance stops playback for every queued
        // gift.
        super.onDestroy();

        if (UserManager.recordingActive) {
            UserManager.recordingActive = false;
        }
        // vipPopupShown stays set when the launching screen was VideoCallActivity, and is cleared
        // otherwise, including when no launching screen was recorded.
        if (previousActivity != null) {
            if (!TextUtils.equals("VideoCallActivity", previousActivity.getClass().getSimpleName())) {
                UserManager.vipPopupShown = false;
            }
        } else {
            UserManager.vipPopupShown = false;
        }
        giftView = null;
        if (giftTimer != null) {
            giftTimer.cancel();
            giftTimer = null;
        }
    }

    /**
     * Restarts ticking only if finishIfIdle or onDestroy cleared the timer; a running timer reads
     * newly queued ids on its next tick without help.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startGiftTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public int getLayoutId() {
        return ResourceLayout.dialog_gift_view;
    }

    /**
     * bindViews runs first so the banner fields are set before any tick calls showTopPiao.
     */
    public void setupWindow() {
        bindViews();
        giftImage = findViewById(IdRes2.iv_gift);
        giftView = new FrameAnimDrawable();
        // A one-shot drawable whose finish callback hides giftImage.
        giftView.setCallback(new FrameAnimDrawable.AnimationCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                giftImage.setVisibility(View.GONE);
            }
        });
        giftView.setOneShot(true);
        Window window = getWindow();
        // Zero dim leaves the screen behind fully visible, and the window is sized to the whole
        // screen so the banner can slide in from its right edge.
        window.setDimAmount(0.f);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenHeight();
        window.setAttributes(lp);
    }

    /**
     * The period is 3600 ms and the cleanup delay is 3500 ms. With two gifts queued: at 0 ms the
     * first plays and one id remains; at 3500 ms finishIfIdle hides it but does not finish; at
     * 3600 ms the second plays and none remain; at 7100 ms finishIfIdle cancels the timer and
     * finishes.
     */
    public void startGiftTimer() {
        if (giftTimer == null) {
            giftTimer = new Timer();
            giftTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread makes no view or queue calls itself; all of that work goes
                    // in the SimpleTask handed to postToMain.
                    UserManager.getInstance().postToMain(new SimpleTask() {

                        @Override
                        public void doSomething() {
                            if (giftIds != null && giftIds.size() > 0) {
                                giftId = giftIds.get(0);
                                pendingFlag = giftFlags.get(0);
                                // Reset before the lookup so that, with no beans queued, the
                                // previous gift's bean is not shown again.
                                currentBean = null;
                                if (pendingBeans != null && pendingBeans.size() > 0) {
                                    currentBean = pendingBeans.get(0);
                                }
                                int animationRes = getAnimationRes(giftId);
                                // Stops any animation still running from the previous tick before
                                // a new one starts on the same ImageView.
                                if (giftAnimator != null) {
                                    giftAnimator.stop();
                                }
                                // An id without an animation (resource 0) plays none; its
                                // banner still shows.
                                if (animationRes != 0) {
                                    // The value 10 passed to configure is used as given.
                                    giftAnimator = FrameAnimationFactory.configure(animationRes, 10).createFrameAnimation(giftImage);
                                    giftAnimator.setListener(new FrameAnimationFactory.FinishListener() {

                                        @Override
                                        public void onFinish() {

                                        }
                                    });
                                    giftImage.setVisibility(View.VISIBLE);
                                    giftAnimator.start();
                                }

                                if (currentBean != null) {
                                    showTopPiao(currentBean);
                                }
                                // The head is removed only after it has been played, so the
                                // finishIfIdle scheduled below sees the remaining count.
                                giftIds.remove(0);
                                giftFlags.remove(0);
                                if (pendingBeans != null && pendingBeans.size() > 0) {
                                    pendingBeans.remove(0);
                                }
                            }
                            // Scheduled even when the queue was empty, so a tick with nothing to
                            // play still leads to the screen closing.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    finishIfIdle();
                                }
                            }, 3500);
                        }
                    });
                }
            }, 0, 3600);
        }
    }

    /**
     * Every call stops and hides the current gift; the timer is cancelled and the activity closed
     * only once no ids remain. Nulling the timer lets a later startGiftTimer create a new one.
     */
    public final void finishIfIdle() {
        if (giftAnimator != null) {
            giftAnimator.stop();
        }
        giftImage.setVisibility(View.GONE);
        if (giftIds.size() == 0) {
            if (giftTimer != null) {
                giftTimer.cancel();
                giftTimer = null;
            }
            finish();
        }
    }

    /**
     * Transparent-tinted status bar with dark icons; fitsSystemWindows keeps the content below it.
     */
    public void setupStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(ColorRes2.base_color_20_transparent)
                .flymeOSStatusBarFontColor(android.R.color.black)
                .statusBarDarkFont(true, 0.4f)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .keyboardEnable(true)
                .init();
    }


    /**
     * Drops the gift silently if Utils.canShowPopup says no, or if the top screen is the splash or
     * one of the two login screens, matched by simple class name. Otherwise it queues the gift and
     * launches this activity from the top screen.
     */
    public static void enqueueGift(long giftId, boolean giftClip, TopPiaoChuangBean bean) {
        if (!Utils.canShowPopup()) {
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getActivity();
        String clsName = activity.getClass().getSimpleName();
        if (TextUtils.equals("SplashActivity", clsName) || TextUtils.equals("LoginActivity", clsName) || TextUtils.equals("LoginChooseMobActivity", clsName)) {
            return;
        }
        if (TextUtils.equals("VideoCallActivity", clsName)) {
            UserManager.videoCallInFront = true;
        }
        UserManager.vipPopupShown = true;
        // The queues are appended before the launch, so onCreate's reads of index 0 see this gift.
        giftIds.add(giftId);
        giftFlags.add(giftClip);
        if (bean != null) {
            pendingBeans.add(bean);
        }
        Intent intent = new Intent(activity, ShowGiftAnimationActivity.class);
        activity.startActivity(intent);
    }

    public final void setInfoText(String msg){
        infoView.setText(msg);
    }

    public void showTopPiao(TopPiaoChuangBean bean) {
        fillBean(bean);
        // Starts from a full screen width to the right of the resting spot and moves to 0, its
        // laid-out position.
        animateView(containerView, ScreenUtils.getScreenWidth(), 0);
    }

    public final void bindViews() {
        containerView = findViewById(IdRes2.ll_container);
        headView = findViewById(IdRes2.iv_head_pic);
        nameView = findViewById(IdRes2.tv_name);
        infoView = findViewById(IdRes2.tv_info);
        // Looked up but not kept in a field.
        TextView numView = findViewById(IdRes2.tv_num);
    }

    public void fillBean(TopPiaoChuangBean recordData) {
        if (recordData == null) {
            return;
        }
        // When isFemale() is true the background is top_piao_male, and when false it is
        // top_piao_female.
        containerView.setBackgroundResource(UserManager.getInstance().isFemale() ? DrawableIds.top_piao_male : DrawableIds.top_piao_female);
        loadAvatar(recordData.getAvatar());
        nameView.setText(recordData.getName());
        setInfoText(recordData.getContent());
    }

    /**
     * Both branches draw a 26 dp square, circle-cropped avatar. A null or empty URL loads the
     * built-in default drawable, chosen by isFemale() in the same way as the banner background.
     */
    public final void loadAvatar(String avatarUrl) {
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        RequestCreator request;
        if (TextUtils.isEmpty(avatarUrl)) {
            request = picasso.load(UserManager.getInstance().isFemale() ? DrawableIds.icon_default_man : DrawableIds.icon_default_woman);
            request.transform(new CircleImageTransformation());
            request.resize(DensityUtils.dpToPx(26.0f), DensityUtils.dpToPx(26.0f));
            request.centerCrop();
            request.into(headView);
        } else {
            request = picasso.load(avatarUrl);
            request.transform(new CircleImageTransformation());
            request.resize(DensityUtils.dpToPx(26.0f), DensityUtils.dpToPx(26.0f));
            request.centerCrop();
            request.into(headView);
        }
    }

    /**
     * Ids 26 to 77 map to the resource with the same number, and 78 reuses the one for 26. Any
     * other id returns 0, which the tick treats as no animation.
     */
    public final int getAnimationRes(long giftId) {
        int raw = 0;
        if (giftId == 26L || giftId == 78L) {
            raw = ExtraAnimationResources.animation_26;
        } else if (giftId == 27L) {
            raw = ExtraAnimationResources.animation_27;
        } else if (giftId == 28L) {
            raw = ExtraAnimationResources.animation_28;
        } else if (giftId == 29L) {
            raw = ExtraAnimationResources.animation_29;
        } else if (giftId == 30L) {
            raw = ExtraAnimationResources.animation_30;
        } else if (giftId == 31L) {
            raw = ExtraAnimationResources.animation_31;
        } else if (giftId == 32L) {
            raw = ExtraAnimationResources.animation_32;
        } else if (giftId == 33L) {
            raw = ExtraAnimationResources.animation_33;
        } else if (giftId == 34L) {
            raw = ExtraAnimationResources.animation_34;
        } else if (giftId == 35L) {
            raw = ExtraAnimationResources.animation_35;
        } else if (giftId == 36L) {
            raw = ExtraAnimationResources.animation_36;
        } else if (giftId == 37L) {
            raw = ExtraAnimationResources.animation_37;
        } else if (giftId == 38L) {
            raw = ExtraAnimationResources.animation_38;
        } else if (giftId == 39L) {
            raw = ExtraAnimationResources.animation_39;
        } else if (giftId == 40L) {
            raw = ExtraAnimationResources.animation_40;
        } else if (giftId == 41L) {
            raw = ExtraAnimationResources.animation_41;
        } else if (giftId == 42L) {
            raw = ExtraAnimationResources.animation_42;
        } else if (giftId == 43L) {
            raw = ExtraAnimationResources.animation_43;
        } else if (giftId == 44L) {
            raw = ExtraAnimationResources.animation_44;
        } else if (giftId == 45L) {
            raw = ExtraAnimationResources.animation_45;
        } else if (giftId == 46L) {
            raw = ExtraAnimationResources.animation_46;
        } else if (giftId == 47L) {
            raw = ExtraAnimationResources.animation_47;
        } else if (giftId == 48L) {
            raw = ExtraAnimationResources.animation_48;
        } else if (giftId == 49L) {
            raw = ExtraAnimationResources.animation_49;
        } else if (giftId == 50L) {
            raw = ExtraAnimationResources.animation_50;
        } else if (giftId == 51L) {
            raw = ExtraAnimationResources.animation_51;
        } else if (giftId == 52L) {
            raw = ExtraAnimationResources.animation_52;
        } else if (giftId == 53L) {
            raw = ExtraAnimationResources.animation_53;
        } else if (giftId == 54L) {
            raw = ExtraAnimationResources.animation_54;
        } else if (giftId == 55L) {
            raw = ExtraAnimationResources.animation_55;
        } else if (giftId == 56L) {
            raw = ExtraAnimationResources.animation_56;
        } else if (giftId == 57L) {
            raw = ExtraAnimationResources.animation_57;
        } else if (giftId == 58L) {
            raw = ExtraAnimationResources.animation_58;
        } else if (giftId == 59L) {
            raw = ExtraAnimationResources.animation_59;
        } else if (giftId == 60L) {
            raw = ExtraAnimationResources.animation_60;
        } else if (giftId == 61L) {
            raw = ExtraAnimationResources.animation_61;
        } else if (giftId == 62L) {
            raw = ExtraAnimationResources.animation_62;
        } else if (giftId == 63L) {
            raw = ExtraAnimationResources.animation_63;
        } else if (giftId == 64L) {
            raw = ExtraAnimationResources.animation_64;
        } else if (giftId == 65L) {
            raw = ExtraAnimationResources.animation_65;
        } else if (giftId == 66L) {
            raw = ExtraAnimationResources.animation_66;
        } else if (giftId == 67L) {
            raw = ExtraAnimationResources.animation_67;
        } else if (giftId == 68L) {
            raw = ExtraAnimationResources.animation_68;
        } else if (giftId == 69L) {
            raw = ExtraAnimationResources.animation_69;
        } else if (giftId == 70L) {
            raw = ExtraAnimationResources.animation_70;
        } else if (giftId == 71L) {
            raw = ExtraAnimationResources.animation_71;
        } else if (giftId == 72L) {
            raw = ExtraAnimationResources.animation_72;
        } else if (giftId == 73L) {
            raw = ExtraAnimationResources.animation_73;
        } else if (giftId == 74L) {
            raw = ExtraAnimationResources.animation_74;
        } else if (giftId == 75L) {
            raw = ExtraAnimationResources.animation_75;
        } else if (giftId == 76L) {
            raw = ExtraAnimationResources.animation_76;
        } else if (giftId == 77L) {
            raw = ExtraAnimationResources.animation_77;
        }
        return raw;
    }

    /**
     * Two-stage slide. A call whose start is not 0 runs for 3500 ms; when it ends, it calls itself
     * with start 0, which runs for 1000 ms and then hides the banner. For example, on a 1080 px
     * wide screen the banner moves from 1080 to 0 over 3500 ms, then from 0 to minus its x
     * position over 1000 ms.
     */
    public final void animateView(final View view, final int start, final int end) {
        // Makes the banner visible again, since the previous slide-out left it INVISIBLE.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // The position is read once, before this animation moves the view, and the slide-out stage
        // uses its first value as the distance to the left edge.
        final int[] locations = DensityUtils.getViewLocation(view);
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", start, end);
        // Timing depends only on start, so any call with start 0 is taken as the slide-out stage.
        oa.setDuration(start == 0 ? 1000 : 3500);
        oa.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Slide in from the right, then slide out to the left and hide
                if (start == 0) {
                    // Hides containerView rather than the view argument; the two are the same
                    // whenever the call comes from showTopPiao.
                    containerView.setVisibility(View.INVISIBLE);
                } else {
                    animateView(view, 0, -locations[0]);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        oa.start();
    }

}
