/*
 * Binds one UserMediaInfo post in a feed list to its row: avatar, nickname, text, address, follow,
 * like, audit status, a video cover player and an image grid. bindData stores the item and its
 * position, then runs refresh helpers that derive each view's state from the item and from whether
 * its user id equals the signed-in user's id. Every tap goes through onClick, which dispatches by
 * view id to dialogs, activities or ApiClient requests; request callbacks update the stored item
 * in place and re-run the matching refresh. Deletes and follow changes are reported outward
 * through DeleteListener and AttentionListener, and updateAttention lets the list push a follow
 * change back into this row.
 */
package com.qw.yjlive.dynamic.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.widget.ImageTextView;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.commonutilslib.widget.SampleCoverVideo;
import com.qw.commonutilslib.widget.VideoPreviewActivity;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.ReportActivity;
import com.qw.yjlive.holder.BaseHolder;
import com.qw.yjlive.widget.Multi2ImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.device.CircleImageTransformation;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.device.ScreenUtils;
import app.api.listener.DialogClickListener;
import app.api.listener.ItemClickListener;
import app.gallery.ImageClickHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One holder is reused across many items, so every bind must set each view for both outcomes
 * rather than rely on what the previous item left behind.
 */
public class DynamicListHolder extends BaseHolder<UserMediaInfo> implements View.OnClickListener {
    private NiceImageView avatarView;
    private TextView nicknameText;
    private TextView addressText;
    private ImageButton followButton;
    private ImageButton statusIcon;
    private TextView contentText;
    private SampleCoverVideo videoPlayer;
    private ImageView playIcon;
    private Multi2ImageView imageGrid;
    private ImageTextView likeButton;
    /**
     * The item most recently bound; click handlers and request callbacks all read and update this
     * object rather than an item passed to them.
     */
    private UserMediaInfo mediaInfo;
    /**
     * Read once from UserManager in the constructor and used only to choose the default avatar
     * pair; openChat asks UserManager again on each tap.
     */
    private boolean isFemale = false;
    /**
     * A single builder per holder, reconfigured and applied to videoPlayer on every bind that has
     * a video URL.
     */
    private GSYVideoOptionBuilder videoBuilder;
    /**
     * Adapter position from the last bindData; it becomes the player's play position and is what
     * DeleteListener receives after a delete.
     */
    public int position;
    private DeleteListener deleteListener;
    /**
     * Fixed at construction; when true, the more button and follow button are hidden and avatar
     * taps do nothing.
     */
    private boolean isReadOnly = false;
    private AttentionListener attentionListener;

    /**
     * BaseHolder inflates layoutResId into itemView, which must contain every id looked up below,
     * or a null view makes the listener setup throw.
     */
    public DynamicListHolder(int layoutResId, ViewGroup container, Context context, boolean isReadOnly) {
        super(layoutResId, container, context);
        this.isReadOnly = isReadOnly;
        avatarView = itemView.findViewById(R.id.niv_anchor_pic);
        nicknameText = itemView.findViewById(com.sdk.keepbackground.R.id.tv_anchor_name);
        nicknameText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        addressText = itemView.findViewById(R.id.tv_dynamic_address);
        followButton = itemView.findViewById(R.id.ib_attention);
        statusIcon = itemView.findViewById(R.id.ib_dynamic_audit_status);
        contentText = itemView.findViewById(R.id.tv_dynamic_content);
        videoPlayer = itemView.findViewById(R.id.video_player);
        playIcon = itemView.findViewById(R.id.iv_play);
        imageGrid = itemView.findViewById(R.id.mi_images);
        likeButton = itemView.findViewById(R.id.itv_like);

        // 设置点击监听
        avatarView.setOnClickListener(this);
        // The avatar and these five views all route to onClick, which tells them apart by view id.
        followButton.setOnClickListener(this);
        itemView.findViewById(R.id.ib_more).setOnClickListener(this);
        itemView.findViewById(R.id.ibtn_to_share).setOnClickListener(this);
        itemView.findViewById(R.id.icon_msg).setOnClickListener(this);
        itemView.findViewById(R.id.itv_like).setOnClickListener(this);

        isFemale = UserManager.getInstance().isFemale();
        videoBuilder = new GSYVideoOptionBuilder();
    }

    @Override
    public void bindData(UserMediaInfo data, int position) {
        this.mediaInfo = data;
        this.position = position;

        // 确定默认头像资源
        int defaultAvatarResId = isFemale ? R.drawable.icon_recommend_woman : R.drawable.icon_recommend_man;

        // On one's own post the default avatar is the opposite pair, so a female viewer's own post
        // falls back to the man icon and a male viewer's to the woman icon.
        if (TextUtils.equals(data.getUserId(), UserManager.getInstance().getUserIdString())) {
            defaultAvatarResId = isFemale ? R.drawable.icon_recommend_man : R.drawable.icon_recommend_woman;
        }

        // 设置用户头像
        if (TextUtils.isEmpty(data.getAvatar())) {
            // An empty URL loads the default drawable directly; with or without a URL, Picasso
            // shows the default as placeholder and on error, and crops the result to a circle.
            ImageLoader.getInstance().getPicasso()
                    .load(defaultAvatarResId)
                    .error(defaultAvatarResId)
                    .placeholder(defaultAvatarResId)
                    .transform(new CircleImageTransformation())
                    .into(avatarView);
        } else {
            ImageLoader.getInstance().getPicasso()
                    .load(data.getAvatar())
                    .error(defaultAvatarResId)
                    .placeholder(defaultAvatarResId)
                    .transform(new CircleImageTransformation())
                    .into(avatarView);
        }

        // 设置昵称
        nicknameText.setText(data.getNickName());

        // 设置文字内容
        if (!TextUtils.isEmpty(data.getText())) {
            contentText.setText(data.getText());
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        // 设置地址
        if (!TextUtils.isEmpty(data.getAddress())) {
            addressText.setText(data.getAddress());
        } else {
            // Set to empty rather than skipped so a recycled row does not keep the previous item's
            // address.
            addressText.setText("");
        }

        // Shown on other users' posts, where openChat has someone to chat with; on one's own post
        // INVISIBLE keeps its space but receives no taps.
        itemView.findViewById(R.id.icon_msg).setVisibility(TextUtils.equals(data.getUserId(),
                UserManager.getInstance().getUserIdString()) ? View.INVISIBLE : View.VISIBLE);
        itemView.findViewById(R.id.ib_more).setVisibility(isReadOnly ? View.INVISIBLE : View.VISIBLE);

        // 刷新各种状态
        refreshFollowButton();
        // These helpers, like refreshFollowButton above, read mediaInfo, so it has to be assigned
        // at the top of bindData before they run.
        refreshStatusIcon();
        refreshLikeState();
        setupVideoPlayer();
        refreshAlbum();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtn_to_share) {
            dismissPopup();
        } else if (id == R.id.ib_more) {
            showMoreMenu();
        } else if (id == R.id.ib_attention) {
            toggleAttention();
        } else if (id == R.id.niv_anchor_pic) {
            openAnchorDetail();
        } else if (id == R.id.icon_msg) {
            openChat();
        } else if (id == R.id.itv_like) {
            // Requests the opposite of the current like flag; the item itself only changes once
            // the server accepts.
            toggleLike(!mediaInfo.isLike());
        }
    }

    private void updateVideoSize(int videoWidth, int videoHeight) {
        // 宽为内容宽度的三分之二，高为宽的 1.4 倍
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        // Dividing before multiplying rounds down first: a content width of 778 gives 259 * 2 =
        // 518 px wide and (int) 725.2 = 725 px high.
        params.width = (getContentWidth() / 3) * 2;
        params.height = (int) (params.width * 1.4f);
        videoPlayer.setLayoutParams(params);
    }

    /**
     * 设置视频播放器
     */
    private void setupVideoPlayer() {
        // With no video URL the player and the play overlay are hidden and none of the player
        // setup below runs.
        String videoUrl = mediaInfo.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            videoPlayer.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            return;
        }

        videoPlayer.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        // The frame image becomes the cover, with icon_voice_chat_bg as the fallback drawable,
        // cropped to fill the player.
        videoPlayer.loadCoverImage(mediaInfo.getFrameImg(), R.drawable.icon_voice_chat_bg);
        videoPlayer.setCoverImageScaleType(ImageView.ScaleType.CENTER_CROP);

        // 更新视频尺寸
        updateVideoSize(mediaInfo.getWidth(), mediaInfo.getHeight());

        // 构建视频播放
        Map<String, String> mapHeadData = new HashMap<>();
        mapHeadData.put("ee", "33");

        // Inline touch gestures, auto-rotation and landscape lock are turned off; the play tag
        // together with this row's position identifies which list item owns the current playback
        // in GSYVideoManager.
        videoBuilder.setIsTouchWiget(false)
                .setUrl(videoUrl)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag("DynamicListHolder")
                .setMapHeadData(mapHeadData)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setPlayPosition(position)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Leaving full screen returns to muted playback in the list.
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Playback that starts inside the list is muted; only a full-screen player
                        // gets sound.
                        if (!videoPlayer.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Full-screen playback is unmuted, and the full-screen title shows the
                        // first callback argument cast to String.
                        GSYVideoManager.instance().setNeedMute(false);
                        videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(videoPlayer);

        // 设置视频控件显示
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        // Title and back controls are hidden in the row. The fullscreen button below switches this
        // same player to a full-screen window, while the start button does not play inline but
        // opens VideoPreviewActivity with the URL and cover image.
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // 设置全屏按钮点击
        videoPlayer.getFullscreenButton().setOnClickListener(v ->
                videoPlayer.startWindowFullscreen(context, false, true));

        // 设置播放按钮点击
        videoPlayer.getStartButton().setOnClickListener(v ->
                VideoPreviewActivity.start(context, mediaInfo.getVideoUrl(), mediaInfo.getFrameImg()));
    }

    /**
     * Only the right button deletes; the left button just closes the dialog.
     */
    private void showDeleteConfirm() {
        DialogUtils.showPinkConfirmDialog("是否删除该动态", "取消", "确定", new DialogClickListener() {
            @Override
            public void leftClick() {
            }

            @Override
            public void rightClick() {
                deleteDynamic();
            }
        });
    }

    /**
     * Own posts offer delete only, with dialog style 1; other users' posts offer report and block,
     * with style 2; cancel is always added last.
     */
    private void showMoreMenu() {
        List<String> params = new ArrayList<>();
        int style;
        if(mediaInfo.getUserId().equals(UserManager.getInstance().getUserIdString())){
            params.add("删除");
            style = 1;
        }else{
            params.add("举报");
            params.add("拉黑");
            style = 2;
        }
        params.add("取消");
        DialogUtils.showOptionListDialog(
                params,
                style,
                new ItemClickListener<String>() {
                    @Override
                    public void onItemClick(View view, String item, int position) {
                        // Items are matched by their display text, so these strings must stay
                        // identical to those added to params above; cancel matches no branch and
                        // does nothing here.
                        if (item.equals("删除")) {
                            showDeleteConfirm();
                        } else if (item.equals("举报")) {
                            // The reported user goes in "extra_bundle", the id ReportActivity reads.
                            context.startActivity(new Intent(context, ReportActivity.class)
                                    .putExtra("extra_bundle", Long.parseLong(mediaInfo.getUserId())));
                        } else if (item.equals("拉黑")) {
                            blockUser();
                        }
                    }
                });
    }

    /**
     * Opens the share dialog; no data about this post is passed to it.
     */
    private void dismissPopup() {
        DialogUtils.showShareSimpleDialog();
    }

    private void openAnchorDetail() {
        // Own posts and read-only lists never open the detail page.
        if (TextUtils.equals(mediaInfo.getUserId(), UserManager.getInstance().getUserIdString()) || isReadOnly) {
            return;
        }

        Intent intent = new Intent(context, AnchorDetailActivity.class);
        // The user id string is parsed to a long; a non-numeric id throws NumberFormatException
        // here.
        intent.putExtra("anchor_id", Long.parseLong(mediaInfo.getUserId()));
        intent.putExtra("anchor_avatar", mediaInfo.getAvatar());
        context.startActivity(intent);
    }

    private void openChat() {
        // Chatting with oneself is stopped before any user-info lookup.
        if (TextUtils.equals(this.mediaInfo.getUserId(), UserManager.getInstance().getUserIdString())) {
            return;
        }
        // Without cached user info the viewer only gets a toast and no call is requested.
        UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtils.showToast("未获取到用户信息");
            return;
        }
        if (this.mediaInfo == null) {
            return;
        }
        String userId = this.mediaInfo.getUserId();
        long anchorId = Long.parseLong(this.mediaInfo.getUserId());

        // Female users request a chat straight away; male users must first be verified anchors.
        if (UserManager.getInstance().isFemale()) {
            // The activity passed to requestCall comes from ActivityStackManager rather than from
            // this holder's context.
            Activity activity = ActivityStackManager.getInstance().getActivity();
            ChatCallManager.getInstance().requestCall(activity, anchorId, userId, false, ChatCallManager.TYPE_CHAT);
        } else {
            if (!userInfo.isIsAnchor()) {
                DialogUtils.showPinkConfirmDialog(
                        "您还没有完成主播认证\n通过认证后才能聊天哦~",
                        "取消",
                        "去认证",
                        new DialogClickListener() {
                            @Override
                            public void leftClick() {

                            }

                            @Override
                            public void rightClick() {
                                try {
                                    Activity activity = ActivityStackManager.getInstance().getActivity();
                                    // The target screen is looked up by class name; if it cannot
                                    // be found the exception is only printed and nothing opens.
                                    Class<?> targetClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                    activity.startActivity(new Intent(activity, targetClass));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
                return;
            }

            Activity activity = ActivityStackManager.getInstance().getActivity();
            ChatCallManager.getInstance().requestCall(activity, anchorId, userId, false, ChatCallManager.TYPE_CHAT);
        }
    }

    /**
     * 刷新动态状态图标
     */
    private void refreshStatusIcon() {
        // Audit status is shown only to the poster: "1" hides the icon, "0" shows the auditing
        // icon, "2" shows the failed icon, and any other value hides it.
        if (mediaInfo.getUserId().equals(UserManager.getInstance().getUserIdString())) {
            String status = mediaInfo.getStatus();
            if ("1".equals(status)) { // 审核通过
                statusIcon.setVisibility(View.GONE);
            } else if ("0".equals(status)) { // 审核中
                statusIcon.setImageResource(R.drawable.icon_auditing);
                statusIcon.setVisibility(View.VISIBLE);
            } else if ("2".equals(status)) { // 审核失败
                statusIcon.setImageResource(R.drawable.icon_audit_no);
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setVisibility(View.GONE);
            }
        } else {
            statusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the list is not read-only and the post belongs to someone else; INVISIBLE
     * rather than GONE keeps the button's space so the row does not shift.
     */
    private void refreshFollowButton() {
        // 如果是自己的动态，不显示关注按钮
        followButton.setVisibility((!isReadOnly && !mediaInfo.getUserId()
                .equals(UserManager.getInstance().getUserIdString())) ? View.VISIBLE : View.INVISIBLE);
        followButton.setImageResource(mediaInfo.isAttention() ?
                R.drawable.icon_followed_dynamic : R.drawable.icon_follow_dynamic);
    }

    private void refreshAlbum() {
        // A null or empty album hides the grid and skips the rest.
        List<UserMediaInfo.DynamicAlbumListBean> list = mediaInfo.getDynamicAlbumList();
        if (list == null || list.size() == 0) {
            imageGrid.setVisibility(View.GONE);
            return;
        }
        imageGrid.setVisibility(View.VISIBLE);
        List<String> images = new ArrayList<>();
        for (UserMediaInfo.DynamicAlbumListBean bean : list) {
            images.add(bean.getAlbumUrl());
        }
        // Width over height, e.g. 1080 by 720 gives 1.5; a zero width keeps the square ratio 1.0.
        float picRate = 1.0f;
        if (mediaInfo.getWidth() != 0) {
            picRate = ((float) mediaInfo.getWidth()) / mediaInfo.getHeight();
        }
        imageGrid.setMaxWidth(getContentWidth());
        imageGrid.setList(images, picRate);
        imageGrid.setOnItemClickListener(new ImageClickHandler());
    }

    private int getContentWidth() {
        // Screen width minus 101 dp: at 1080 px and density 3 that is 1080 − 303 = 777 px, which
        // both the video and the image grid size against.
        return ScreenUtils.getMetricsWidth() - DensityUtils.dp2px(context, 101.0f);
    }

    /**
     * A zero isLike shows the empty praise icon; any other value shows the filled one.
     */
    private void refreshLikeState() {
        // 设置点赞按钮状态
        likeButton.setDrawable(mediaInfo.getIsLike() == 0 ? R.drawable.icon_praise : R.drawable.icon_praised);
        // Counts above 999 are capped in the label: 1000 shows "999+", while 999 still shows
        // "999".
        likeButton.setText(mediaInfo.getLikeCount() > 999 ? "999+" :
                String.valueOf(mediaInfo.getLikeCount()));
    }

    /**
     * 用户 ID 匹配且关注状态不同时，更新关注状态并刷新关注按钮
     */
    public void updateAttention(String userId, int attentionStatus) {
        // Called from outside when another row changes a follow state; a matching user id whose
        // status is already equal is ignored, and a holder never bound (null item) does nothing.
        UserMediaInfo info = this.mediaInfo;
        if (info != null && info.getUserId().equals(userId) && this.mediaInfo.getIsAttention() != attentionStatus) {
            this.mediaInfo.setIsAttention(attentionStatus);
            refreshFollowButton();
        }
    }

    private void toggleLike(boolean like) {
        ApiClient.getInstance().setDynamicLike(like, mediaInfo.getId(), new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean response) {
                // State changes only after the server accepts; on error the toast shows and the
                // row keeps its old values. Liking a post with 5 likes sets isLike to 1 and the
                // count to 6.
                mediaInfo.setIsLike(like ? 1 : 0);
                mediaInfo.setLikeCount(like ? mediaInfo.getLikeCount() + 1 : mediaInfo.getLikeCount() - 1);
                refreshLikeState();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void toggleAttention() {
        AttentionRequestIdBean bean = new AttentionRequestIdBean();
        bean.setAttentionUserId(mediaInfo.getUserId());

        // The target state is captured before the request so the callback applies what was asked
        // rather than re-reading the flag.
        final boolean requested = !mediaInfo.isAttention();
        ApiClient.getInstance().attentionUser(requested, bean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean response) {
                mediaInfo.setIsAttention(requested ? 1 : 0);
                refreshFollowButton();

                ToastUtils.showToast(mediaInfo.isAttention() ? "关注成功" : "取消关注成功");

                // The new status is passed on so the list can call updateAttention on other rows
                // from the same user.
                if (attentionListener != null) {
                    attentionListener.onAttentionChanged(mediaInfo.getUserId(), mediaInfo.getIsAttention());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void deleteDynamic() {
        List<String> list = new ArrayList<>();
        // The API takes a list of ids; here it holds only this one post.
        list.add(mediaInfo.getId());
        ApiClient.getInstance().removeDynamics(list, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean response) {
                ToastUtils.showToast("删除成功");
                if (deleteListener != null) {
                    // Reports the row's last bound position so the owner can remove that entry
                    // from the list.
                    deleteListener.onDeleted(position);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void blockUser() {
        // A successful block only shows a toast; this row and the list are left unchanged.
        ApiClient.getInstance().setBlacklistState(Long.parseLong(mediaInfo.getUserId()),
                true, new ApiClient.ResultCallback<NetBaseResponseBean>() {
                    @Override
                    public void onNext(@NonNull NetBaseResponseBean response) {
                        ToastUtils.showToast("拉黑成功");
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Optional; with no listener set, a successful delete only shows the toast.
     */
    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setAttentionListener(AttentionListener listener) {
        this.attentionListener = listener;
    }

    /**
     * Receives the adapter position of a post the server has deleted.
     */
    public interface DeleteListener {
        void onDeleted(int position);
    }

    /**
     * Receives the user id and the new attention value, 1 after following and 0 after unfollowing,
     * once the server accepts.
     */
    public interface AttentionListener {
        void onAttentionChanged(String userId, int attentionStatus);
    }
}
