/*
 * Binds one full-screen short-video item for an anchor. bindData first sets the video's size, from
 * the bean or by reading the file's metadata, and uses it to pick the thumbnail's scale type and
 * later the player's show type. It then fills the profile views, wires the chat, video-call, gift
 * and detail clicks, renders up to four tags and starts a shared main-thread timer for the
 * invitation badge. Last it configures the player and starts playback only when the bound position
 * matches pendingPlayPosition. A gesture listener toggles pause and resume and shows a play-status
 * icon.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.widget.CircleImageView;
import com.qw.commonutilslib.widget.EmptyControlVideo;
import com.qw.commonutilslib.widget.GestureView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.squareup.picasso.Picasso;

import app.device.DensityUtils;
import app.device.ImageLoader;
import app.device.StringUtils;
import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ActivityStackManager;
import app.api.UserManager;
import app.api.BitmapUtils;
import app.api.ChatCallManager;
import app.api.StatusBarUtils;
import app.api.LogUtils;
import app.api.listener.ItemClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoHolder extends BaseHolder<AnchorDetailBean> {

    public GestureView gestureView;
    public EmptyControlVideo videoView;
    public ImageView thumbView, statusView, sexView, msgView, playStatusView, invitationView;
    public ImageView giftView;
    public View bottomBgView;
    public TextView ageText, descText, nameText;
    public LinearLayout tagsLayout;
    public CircleImageView avatarView;
    public View sexBgView;
    public ItemClickListener itemClickListener;
    public View detailBgView;

    /**
     * Set by setPendingPlayPosition. The bind whose position equals it starts playback and resets
     * it to -1, so later rebinds do not start it again. As an int field it starts at 0, so
     * position 0 matches on its first bind unless another value is set first.
     */
    public int pendingPlayPosition;
    /**
     * Holds the last bound item's size. bindData uses it to choose the thumbnail scale, and the
     * player's onStartPrepared callback reads it again to choose the show type.
     */
    public float videoWidth, videoHeight;
    public Picasso picasso;
    public LinearLayout.LayoutParams tagParams;

    public GSYVideoOptionBuilder videoOptionBuilder;

    /**
     * Bound to the main looper, so both invitation runnables touch views on the UI thread. Both
     * timers share this handler, so one removeCallbacksAndMessages(null) cancels the show and the
     * hide together.
     */
    private final Handler invitationHandler = new Handler(Looper.getMainLooper());

    public ShortVideoHolder(int layoutId, ViewGroup parent, Context context) {
        super(layoutId, parent, context);
        videoWidth = 0f;
        videoHeight = 0f;
        videoView = itemView.findViewById(IdRes2.video_view);
        thumbView = itemView.findViewById(IdRes2.img_thumb);
        avatarView = itemView.findViewById(IdRes2.civ_avatar);
        nameText = itemView.findViewById(IdRes2.tv_name);
        statusView = itemView.findViewById(IdRes2.iv_anchor_status);
        sexBgView = itemView.findViewById(IdRes2.view_sex_bg);
        sexView = itemView.findViewById(IdRes2.iv_sex);
        ageText = itemView.findViewById(IdRes2.tv_age);
        msgView = itemView.findViewById(IdRes2.iv_msg);
        ImageView giftNoticeView = itemView.findViewById(IdRes2.iv_gift_notice);
        bottomBgView = itemView.findViewById(IdRes2.short_video_bottom_bg);
        giftView = itemView.findViewById(IdRes2.iv_gift);
        playStatusView = itemView.findViewById(IdRes2.iv_play_status);
        gestureView = itemView.findViewById(IdRes2.gesture_control_view);
        descText = itemView.findViewById(IdRes2.tv_desc);
        tagsLayout = itemView.findViewById(IdRes2.ll_tabs);
        invitationView = itemView.findViewById(IdRes2.iv_invitation);
        detailBgView = itemView.findViewById(IdRes2.anchor_detail_bg);

        picasso = ImageLoader.getInstance().getPicasso();

        tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(0, 0, DensityUtils.dpToPx(context, 10.0F), 0);

        // Moves the avatar down by the status bar height. This runs once per holder, so rebinding
        // does not add the margin again. The cast needs the avatar's parent to be a
        // ConstraintLayout, or it throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
            params.topMargin += StatusBarUtils.getStatusBarHeight(context);
            avatarView.setLayoutParams(params);
        }

        videoOptionBuilder = new GSYVideoOptionBuilder();

        // INVISIBLE rather than GONE keeps the bottom area's space in the layout when web pay is
        // off.
        bottomBgView.setVisibility(!UserManager.useWebPay ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void bindData(final AnchorDetailBean data, final int position) {
        // Server dimensions are used only when both are present. Otherwise the metadata is read on
        // this thread, and a failed read gives {0, 0}. Non-numeric server strings make
        // Float.parseFloat throw NumberFormatException.
        if (TextUtils.isEmpty(data.getWidth()) || TextUtils.isEmpty(data.getHeight())) {
            int[] result = readVideoSize(data.getVideoUrl());
            if (result.length != 2) {
                return;
            }
            videoWidth = result[0];
            videoHeight = result[1];
        } else {
            videoWidth = Float.parseFloat(data.getWidth());
            videoHeight = Float.parseFloat(data.getHeight());
        }

        // For example, 1280x720 is wider than tall and gets FIT_CENTER, while 720x1280 gets
        // CENTER_CROP. A failed size read (0 by 0) also gets CENTER_CROP.
        if (videoWidth > videoHeight) {
            setThumbCenterCrop(false);
        } else {
            setThumbCenterCrop(true);
        }

        // The show type is a global static setting for all players. onStartPrepared changes it
        // again from the stored width and height.
        GSYVideoType.setShowType(4);
        picasso.load(data.getAvatar()).into(avatarView);
        nameText.setText(data.getNickName());
        // A status that passes isNumeric is parsed, so "2" gives 2; anything else, such as an
        // empty string, falls back to 1.
        statusView.setImageResource(BitmapUtils.getAnchorStatusIcon(StringUtils.isNumeric(data.getUserOnlineStatus()) ? Integer.parseInt(data.getUserOnlineStatus()) : 1));

        // Only the exact string "0" picks the male styles; any other value, including null, gets
        // the female ones.
        boolean isMan = TextUtils.equals("0", data.getSex());
        sexBgView.setBackgroundResource(isMan? DrawableIds.sex_bg_man : DrawableIds.sex_bg_woman);
        sexView.setImageResource(isMan? DrawableIds.icon_sex_man : DrawableIds.icon_sex_woman);
        String age = StringUtils.formatStringOrPlaceholder(data.getAge());
        ageText.setText(age);
        String imgUrl = data.getImgUrl();

        // With an empty image URL, the thumbnail's visibility and image stay as an earlier bind
        // left them on this reused view. onLoadCleared does nothing, so the drawable that was last
        // set stays shown.
        if (!TextUtils.isEmpty(imgUrl)) {
            thumbView.setVisibility(View.VISIBLE);
            Glide.with(thumbView).load(imgUrl).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    thumbView.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }

        // The chat call passes the user id, as text, as its account argument, while the video call
        // below passes getImAccount.
        msgView.setOnClickListener(v -> {
            Activity currentActivity = ActivityStackManager.getInstance().getActivity();
            ChatCallManager.getInstance().requestCall(currentActivity, data.getUserId(), String.valueOf(data.getUserId()), false, ChatCallManager.TYPE_CHAT);
        });
        bottomBgView.setOnClickListener(v -> {
            Activity currentActivity = ActivityStackManager.getInstance().getActivity();
            ChatCallManager.getInstance().requestCall(currentActivity, data.getUserId(), data.getImAccount(), false, ChatCallManager.TYPE_VIDEO);
        });

        // splitTags gives null for empty input, and renderTags then just clears the container.
        List<String> tags = splitTags(data.getTagDesc());
        renderTags(tagsLayout, tags);

        final String url = data.getVideoUrl();
        // Forwards gift clicks with the bound item and position, but only while a listener is set.
        giftView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, data, position);
            }
        });

        descText.setText(data.getSignature());

        // Same name-based lookup as the detail screen elsewhere: a missing class is printed and
        // nothing opens.
        detailBgView.setOnClickListener(v -> {
            try {
                Activity activity = ActivityStackManager.getInstance().getActivity();
                Intent intent = new Intent(activity, Class.forName("com.qw.yjlive.AnchorDetailActivity"));
                intent.putExtra("anchor_id", data.getUserId());
                intent.putExtra("anchor_avatar", data.getAvatar());
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        });

        // Every bind cancels the previous item's timers and posts its own main-thread timer: the
        // invitation appears after 5 s and hides 2 s later.
        invitationHandler.removeCallbacksAndMessages(null);
        invitationView.setVisibility(View.GONE);
        invitationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInvitation();
            }
        }, 5000L);

        // This map is passed as the request headers for video loading.
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");

        // The play tag and play position identify this item to the shared player manager. The
        // builder is reused across binds, so each call overwrites the previous item's settings.
        videoOptionBuilder.setIsTouchWiget(false)
                .setUrl(data.getVideoUrl())
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag("ShortVideoHolder")
                .setAutoFullWithSize(false)
                .setMapHeadData(header)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setPlayPosition(position)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // When autoRefresh is set, the video is paused right after it is prepared,
                        // both on this view and in the global manager, so it loads but does not
                        // play.
                        if (UserManager.autoRefresh) {
                            videoView.onVideoPause();
                            GSYVideoManager.onPause();
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }
                }).build(videoView);

        videoView.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                LogUtils.log("onEnterSmallWidget");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                LogUtils.log("onClickBlankFullscreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                LogUtils.log("onClickSeekbar");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                LogUtils.log("onAutoComplete");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                LogUtils.log("onClickStartThumb");
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                LogUtils.log("onStartPrepared");
                // Landscape videos get show type 0 and all others get 4, the same test used for
                // the thumbnail scale.
                if (videoWidth > videoHeight) {
                    GSYVideoType.setShowType(0);
                } else {
                    GSYVideoType.setShowType(4);
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtils.log("onPlayError");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                LogUtils.log("onClickStartError");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                LogUtils.log("onQuitFullscreen");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                LogUtils.log("onTouchScreenSeekLight");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                LogUtils.log("onTouchScreenSeekPosition");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                LogUtils.log("onPrepared");
                // The thumbnail keeps covering the player until 200 ms after prepare.
                thumbView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thumbView.setVisibility(View.GONE);
                    }
                }, 200L);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                LogUtils.log("onEnterFullscreen");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtils.log("onClickStopFullscreen");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                LogUtils.log("onClickSeekbarFullscreen");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                LogUtils.log("onClickStartIcon");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                LogUtils.log("onQuitSmallWidget");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtils.log("onClickResumeFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtils.log("onClickResume");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                LogUtils.log("onTouchScreenSeekVolume");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                LogUtils.log("onClickBlank===" + videoView.getCurrentState());
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtils.log("onClickStop");
            }
        });

        // setUp's true argument turns on caching while playing, matching setCacheWithPlay above.
        videoView.setLooping(true);
        videoView.setUp(url, true, "");
        if (pendingPlayPosition == position) {
            videoView.startPlayLogic();
            pendingPlayPosition = -1;
        }
        // Each bind installs a new listener, so its started flag resets to true even if the
        // previous item was left paused.
        gestureView.setOnGestureListener(new GestureView.GestureListener() {

            public boolean started = true;

            @Override
            public void onDoubleTap() {

            }

            @Override
            public void onMove(float xMove, float yMove) {

            }

            // Toggles between paused and playing
            @Override
            public void onStart() {
                // onStart and onEnd toggle the same way. The first call pauses and shows the play
                // icon; the next resumes through the video manager and hides it.
                playStatusView.setVisibility(started? View.VISIBLE : View.GONE);
                if (started) {
                    playStatusView.setVisibility(View.VISIBLE);
                    videoView.onVideoPause();
                    started = false;
                } else {
                    playStatusView.setVisibility(View.GONE);
                    videoView.getGSYVideoManager().start();
                    started = true;
                }
            }

            @Override
            public void onEnd() {
                playStatusView.setVisibility(started? View.VISIBLE : View.GONE);
                if (started) {
                    playStatusView.setVisibility(View.VISIBLE);
                    videoView.onVideoPause();
                    started = false;
                } else {
                    playStatusView.setVisibility(View.GONE);
                    videoView.getGSYVideoManager().start();
                    started = true;
                }
            }
        });
    }

    /**
     * The hide is posted on the shared handler, so a new bind before the 2 s pass cancels it along
     * with any pending show.
     */
    public final void showInvitation() {
        invitationView.setVisibility(View.VISIBLE);
        invitationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                invitationView.setVisibility(View.GONE);
            }
        }, 2000L);
    }

    /**
     * Clears old tag views before adding new ones and shows at most the first four tags, so six
     * tags give four views. The 8 margin is raw pixels, while padding uses dp and text size uses
     * sp.
     */
    public final void renderTags(@NonNull LinearLayout container, List<String> tags) {
        if (tags == null || tags.size() == 0) {
            container.removeAllViews();
            return;
        }
        container.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(8, 0, 0, 0);
        container.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            if (i >= 4) {
                break;
            }
            String tagText = tags.get(i);
            TextView tagView = new TextView(context);
            tagView.setPadding(DensityUtils.dpToPx(context, 8.0F), DensityUtils.dpToPx(context, 3.0F), DensityUtils.dpToPx(context, 8.0F), DensityUtils.dpToPx(context, 3.0F));
            tagView.setIncludeFontPadding(false);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            tagView.setTextColor(context.getResources().getColor(ColorRes2.base_color_white));
            tagView.setBackgroundResource(DrawableIds.tag_bg_gray);
            tagView.setText(tagText);
            tagView.setLayoutParams(tagParams);
            container.addView(tagView);
        }
    }

    /**
     * Splits on commas: "a,,b" gives ["a", "", "b"], and trailing empty parts are dropped by
     * String.split. Null or empty input returns null rather than an empty list.
     */
    public List<String> splitTags(String tags) {
        if (!TextUtils.isEmpty(tags)) {
            return Arrays.asList(tags.split(","));
        }
        return null;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPendingPlayPosition(int pendingPlayPosition) {
        this.pendingPlayPosition = pendingPlayPosition;
    }

    /**
     * The null check lets this run even if the layout has no thumbnail view.
     */
    public final void setThumbCenterCrop(boolean isCenterCrop) {
        if (thumbView != null) {
            thumbView.setScaleType(isCenterCrop? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Returns {width, height} in pixels. Any exception is logged and leaves the unfilled entries
     * at 0; for example, a failed height parse gives {width, 0}. The retriever is released in
     * finally whether or not reading succeeds.
     */
    public final int[] readVideoSize(String videoPath) {
        int[] wh = new int[2];
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            if (videoPath != null) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                retr.setDataSource(videoPath, headers);
            }
            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            LogUtils.log("DEV", "width === " + width);
            LogUtils.log("DEV", "height === " + height);
            wh[0] = Integer.parseInt(width);
            wh[1] = Integer.parseInt(height);
        } catch (Exception ex) {
            LogUtils.log("TAG", "MediaMetadataRetriever exception " + ex);
        } finally {
            try {
                retr.release();
            } catch (Exception ignored) {
                // release() declares IOException on newer SDKs
            }
        }
        return wh;
    }
}
