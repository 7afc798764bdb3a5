/*
 * Binds one anchor to a cell of a two-column grid that shows a cover picture over a looping, muted
 * video preview, plus name, age badge, online status, price and an optional voice clip. The
 * constructor sizes the cell from the screen width, and bindData fills the views and starts the
 * player for each anchor. The player's callbacks drive the rest: start of preparation turns the
 * speakerphone off, and once prepared the player is muted and, 200 ms later, the speakerphone
 * comes back on and the picture is hidden. The pending hide is kept in hidePicRunnable so a rebind
 * can cancel it. Tapping the voice button plays the clip and animates its icon, and tapping the
 * video may open a call dialog.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.widget.CircleImageView;
import com.qw.commonutilslib.widget.MultiSampleVideo;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import app.api.ActivityStackManager;
import app.api.AnimationResources;
import app.api.BitmapUtils;
import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.DrawableIds;
import app.api.FileNameUtils;
import app.api.IdRes2;
import app.api.LogUtils;
import app.api.UserManager;
import app.device.DensityUtils;
import app.device.ScreenUtils;
import app.device.StringUtils;
import app.voice.MediaSource;
import app.voice.VoicePlayerManager;
import app.api.listener.DialogClickListener;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.HashMap;
import java.util.Map;

public class MatchChatGridViewHolder extends BaseHolder<AnchorDetailBean> implements View.OnClickListener {

    /**
     * Reused across binds; each bind sets the same options again before build(), so nothing from
     * the previous anchor survives.
     */
    private GSYVideoOptionBuilder videoOptions;
    /**
     * Set by startVoiceAnim; while it is null, stopVoiceAnim leaves the icon as it is.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Anchor of the latest bind, read later by playVoice and the blank-click dialog, so both act
     * on the row currently shown.
     */
    private AnchorDetailBean anchor;
    /**
     * Delayed task posted in onPrepared; it is non-null only while that task is pending, because
     * the task and bindData both clear it.
     */
    private Runnable hidePicRunnable;

    private CircleImageView avatarView;
    private MultiSampleVideo videoView;
    private ImageView anchorPicView;
    private ImageView statusView;
    private TextView nameView;
    private TextView ageView;
    private TextView priceView;
    private ImageView voiceBgView;
    private ImageView voiceIconView;

    public MatchChatGridViewHolder(int layoutId, ViewGroup viewParent, Context context) {
        super(layoutId, viewParent, context);
        avatarView = itemView.findViewById(IdRes2.civ_avatar);
        videoView = itemView.findViewById(IdRes2.ecv_video);
        anchorPicView = itemView.findViewById(IdRes2.niv_anchor_pic);
        statusView = itemView.findViewById(IdRes2.iv_anchor_status);
        nameView = itemView.findViewById(IdRes2.tv_anchor_name);
        ageView = itemView.findViewById(IdRes2.tv_age);
        TextView levelView = itemView.findViewById(IdRes2.tv_level);
        priceView = itemView.findViewById(IdRes2.tv_price);
        voiceBgView = itemView.findViewById(IdRes2.iv_voice_bg);
        voiceIconView = itemView.findViewById(IdRes2.iv_voice);

        // Only the voice button is wired here; taps on the video reach the player callbacks set in
        // bindData.
        voiceBgView.setOnClickListener(this);

        // Cell width is half of the screen less a 15 dp margin, and height is 1.4 times the width.
        // Example: a 1080 px screen at density 3 gives a 45 px margin, width (1080 - 45) / 2 =
        // 517, height (int) (517 * 1.4) = 723.
        int marginPx = DensityUtils.dp2px(Utils.getAppContext(), 15f);
        int screenWidth = ScreenUtils.getScreenWidth();
        int videoPlayWidth = (screenWidth - marginPx) / 2;
        // The picture's LayoutParams object is given to the video as well, so both views always
        // get the same width and height.
        ViewGroup.LayoutParams viewLayoutParams = anchorPicView.getLayoutParams();
        viewLayoutParams.width = videoPlayWidth;
        viewLayoutParams.height = (int) (videoPlayWidth * 1.4f);
        videoView.setLayoutParams(viewLayoutParams);
        anchorPicView.setLayoutParams(viewLayoutParams);

        UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
        if (userDetailInfoBean != null) {
            String sex = userDetailInfoBean.getSex();
            boolean isFemale = TextUtils.equals("0", sex);
        }

        videoOptions = new GSYVideoOptionBuilder();
    }


    @Override
    public void onClick(View v) {
        if (v == voiceBgView) {
            playVoice();
        }
    }

    @Override
    public void bindData(AnchorDetailBean anchor, int position) {
        // Stored first because the voice and dialog handlers read it after bind returns.
        this.anchor = anchor;
        // Background and icon of the age badge are both chosen by isFemale; setBounds is needed
        // because setCompoundDrawables draws a drawable with the bounds it already has, here 8 by
        // 8 dp with a 2 dp gap to the text.
        ageView.setBackgroundResource(isFemale(anchor.getSex())? DrawableIds.icon_mine_female_bg : DrawableIds.icon_mine_male_bg);
        String levelStr = StringUtils.formatStringOrPlaceholder(anchor.getAge());
        ageView.setText(levelStr);
        Drawable ageDrawable = Utils.getAppContext().getResources().getDrawable(isFemale(anchor.getSex())? DrawableIds.icon_sex_woman : DrawableIds.icon_sex_man);
        ageDrawable.setBounds(0, 0, DensityUtils.dp2px(Utils.getAppContext(), 8f), DensityUtils.dp2px(Utils.getAppContext(), 8f));
        ageView.setCompoundDrawablePadding(DensityUtils.dp2px(Utils.getAppContext(), 2f));
        ageView.setCompoundDrawables(ageDrawable, null, null, null);

        nameView.setText(anchor.getNickName());

        // A numeric online-status string takes precedence; otherwise the plain status field picks
        // the icon. Example: "2" selects the icon for 2, while a value the numeric check rejects
        // falls back to getStatus().
        statusView.setImageResource(BitmapUtils.getAnchorStatusIcon(StringUtils.isNumeric(anchor.getUserOnlineStatus()) ? Integer.parseInt(anchor.getUserOnlineStatus()) : anchor.getStatus()));
        // INVISIBLE rather than GONE keeps the price's space in the layout when an anchor has no
        // price.
        if (!TextUtils.isEmpty(anchor.getVideoUnitPriceNumber())) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(anchor.getVideoUnitPriceNumber() + "聊币/分钟");
        } else {
            priceView.setVisibility(View.INVISIBLE);
        }
        // The voice button and its icon are shown together, and only for anchors with a voice tag;
        // INVISIBLE again keeps their space.
        if (!TextUtils.isEmpty(anchor.getVoiceTag())) {
            voiceBgView.setVisibility(View.VISIBLE);
            voiceIconView.setVisibility(View.VISIBLE);
        } else {
            voiceBgView.setVisibility(View.INVISIBLE);
            voiceIconView.setVisibility(View.INVISIBLE);
        }
        // The onPrepared path hides the picture, so every bind must show it again, or a recycled
        // cell would start with no picture over the video.
        // A hide still pending from the previous anchor's video is dropped, but its speaker change
        // is applied now, so the speaker is not left off.
        if (hidePicRunnable != null) {
            anchorPicView.removeCallbacks(hidePicRunnable);
            hidePicRunnable = null;
            setSpeakerOn(true);
        }
        anchorPicView.setVisibility(View.VISIBLE);
        // Glide's into() on the same view replaces the request from the previous bind, so a
        // recycled cell does not later receive the old anchor's image.
        Glide.with(anchorPicView)
                .load(anchor.getImg_url())
                .into(anchorPicView);
        // The same sex-matched image serves as placeholder and as error fallback, so an empty or
        // failing avatar URL still shows a picture.
        Glide.with(avatarView)
                .load(anchor.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(isFemale(anchor.getSex())? DrawableIds.icon_recommend_woman : DrawableIds.icon_recommend_man)  //加载成功之前占位图
                        .error(isFemale(anchor.getSex())? DrawableIds.icon_recommend_woman : DrawableIds.icon_recommend_man))    //加载错误之后的错误图
                .into(avatarView);
        // Header map handed to the player through setMapHeadData with the video request.
        Map<String, String> header = new HashMap();
        header.put("ee", "33");

        // build() applies these options to videoView; touch gestures, auto-rotation, landscape
        // lock and fullscreen animation are switched off for the preview.
        videoOptions.setIsTouchWiget(false)
                .setUrl(anchor.getVideoUrl())
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag("MatchChatGridViewHolder")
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
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }
                })
                .build(videoView);
        // Most cases only log; the ones that act are onStartPrepared, onPrepared and onClickBlank.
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
                // A static call, so the show type is set for the player library as a whole, not
                // only for this cell; the speakerphone then stays off until the delayed hide runs.
                GSYVideoType.setShowType(4);
                LogUtils.log("onStartPrepared");
                setSpeakerOn(false);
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
            public void onPrepared(String s, Object... objects) {
                LogUtils.log("onPrepared");
                // Muted on every preparation, so previews in the grid play without sound.
                videoView.getGSYVideoManager().getPlayer().setNeedMute(true);
                // The assignment inside the call stores the task so bindData can cancel it;
                // View.postDelayed runs it on the main thread 200 ms after preparation.
                anchorPicView.postDelayed(hidePicRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so a later bind sees no pending hide and does not repeat
                        // the speaker change.
                        hidePicRunnable = null;
                        setSpeakerOn(true);

                        // GONE uncovers the video underneath; the next bind makes the picture
                        // VISIBLE again.
                        anchorPicView.setVisibility(ViewGroup.GONE);
                    }
                }, 200);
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
                // A tap on the video opens the match dialog only while the web-pay flag is set;
                // otherwise the tap does nothing.
                if (UserManager.useWebPay) {
                    DialogUtils.showMatchChatDialog(anchor, new DialogClickListener() {
                        @Override
                        public void leftClick() {

                        }

                        @Override
                        public void rightClick() {
                            // The video call goes through whichever activity the stack manager
                            // reports as current, for the anchor stored by the latest bind.
                            Activity activity = ActivityStackManager.getInstance().getActivity();
                            ChatCallManager.getInstance().requestCall(activity, anchor.getUserId(), anchor.getImAccount(), false, ChatCallManager.TYPE_VIDEO);
                        }
                    });
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtils.log("onClickStop");
            }
        });
        // Looping keeps the preview running, and every bind starts playback for the anchor just
        // bound.
        videoView.setLooping(true);
        String videoUrl = anchor.getVideo_url();
        // 利用地址播放
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setUp(videoUrl, true, "");
        }
        videoView.startPlayLogic();
    }

    /**
     * True only for the exact string "1"; null, empty or any other value counts as male here.
     */
    private boolean isFemale(String sex) {
        return TextUtils.equals(sex, "1");
    }

    private void playVoice() {
        // Reads the anchor from the latest bind; an empty or null voice tag makes the tap do
        // nothing, matching the hidden button for such anchors.
        String voiceTag = anchor.getVoiceTag();
        if (TextUtils.isEmpty(voiceTag)) {
            return;
        }
        // The source pairs a file name derived from the voice URL with the URL itself.
        MediaSource source = new MediaSource(FileNameUtils.getFileNameFromUrl(voiceTag), voiceTag, 3);
        // Completion puts the icon back to its still frame, and the prepared listener registered
        // next starts the animation.
        VoicePlayerManager.getInstance(context).play(source, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoiceAnim(voiceIconView);
            }
        });
        VoicePlayerManager.getInstance(context).setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                startVoiceAnim(voiceIconView);
            }
        });
    }

    private void startVoiceAnim(@NonNull ImageView iv) {
        // The resource must be an animation list, since its drawable is cast to AnimationDrawable;
        // the reference is kept so stopVoiceAnim can stop it.
        if (iv != null) {
            iv.setImageResource(AnimationResources.voice_anim_left);
            voiceAnimation = (AnimationDrawable) iv.getDrawable();
            voiceAnimation.start();
        }
    }

    private void stopVoiceAnim(@NonNull ImageView iv) {
        // Nothing is reset until an animation has been started once; after that, every stop also
        // restores the still icon.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        if (voiceAnimation != null) {
            iv.setImageResource(DrawableIds.icon_voice_left_3);
        }
    }

    /**
     * Created on first use by setSpeakerOn and kept for the life of the holder.
     */
    private AudioManager audioManager;

    /**
     * The AudioManager is fetched lazily and then reused. Both branches keep the device in
     * MODE_NORMAL, as a preview is no call, and differ only in the speakerphone flag.
     */
    private void setSpeakerOn(boolean on) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (on) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
    }
}
