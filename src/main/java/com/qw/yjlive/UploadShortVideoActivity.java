/*
 * Lets the user upload one short video for review and shows the audit state of the one already on
 * the server. loadData fetches the user's video list, shows the first entry's cover and maps its
 * status text to a state. Picking a video from the gallery switches to STATE_SELECTED, and the
 * delete icon undoes that pick, going back to the server state. applyStatus sets the icons, the
 * button text and the deletable flag for each state, and the confirm button uploads the picked
 * file's path.
 */
package com.qw.yjlive;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadShortVideoBean;
import com.qw.commonutilslib.widget.VideoPreviewActivity;
import com.qw.yjlive.dynamic.GLImage;

import app.device.AvatarPicker;
import app.api.ToastUtils;
import app.api.UploadUtil;
import app.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class UploadShortVideoActivity extends BaseActivity {
    // audit states of the uploaded video
    private static final int STATE_NONE = -2;
    /**
     * STATE_NONE and STATE_SELECTED are local states; parseAuditStatus maps the server's status
     * text onto the other three.
     */
    private static final int STATE_SELECTED = -1;
    private static final int STATE_PENDING = 0;
    private static final int STATE_NOT_PASS = 1;
    private static final int STATE_AUDITED_SUCCESS = 2;

    public ImageView coverImage;

    public Button confirmButton;
    /**
     * Current state from the constants above. It starts at 0, which equals STATE_PENDING, until
     * applyStatus runs.
     */
    public int status;
    /**
     * Server state to return to when a picked video is removed.
     */
    public int pendingStatus;
    public String videoUrl;
    public String imageUrl;
    /**
     * Stays true until the server list turns out to have an entry.
     */
    public boolean isEmpty = true;
    /**
     * Set by applyStatus: true only in STATE_NONE and STATE_SELECTED.
     */
    public boolean deletable = false;
    public ImageView deleteIcon;
    public ImageView actionIcon;
    /**
     * Video source and cover passed to previewVideo: either the server video and image, or the
     * picked video's display path and file path.
     */
    public String displayUrl;
    public String filePath;
    /**
     * The picked video to upload; null before a pick and after resetPreview.
     */
    public GLImage selectedImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_short_view;
    }

    @Override
    public void findView(View view) {
        TextView header = view.findViewById(R.id.tv_header);
        RelativeLayout headerLayout = view.findViewById(R.id.layout_header);
        coverImage = view.findViewById(R.id.iv_cover);
        deleteIcon = view.findViewById(R.id.iv_delete);
        actionIcon = view.findViewById(R.id.iv_big_action);
        // In STATE_NONE, STATE_NOT_PASS and STATE_AUDITED_SUCCESS a tap picks a new video; in
        // STATE_SELECTED and STATE_PENDING it previews the current one.
        actionIcon.setOnClickListener(v -> {
            if (status == STATE_NONE || status == STATE_NOT_PASS ||
                    status == STATE_AUDITED_SUCCESS) {
                pickVideo();
            } else {
                previewVideo(displayUrl, filePath);
            }
        });
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(v -> {
            // Uploads selectedImage; applyStatus leaves the button clickable only in
            // STATE_SELECTED, the state set right after a pick.
            submitVideo(selectedImage);
        });
        deleteIcon.setOnClickListener(v -> {
            // The icon is visible in three states, but only STATE_SELECTED is both visible and
            // deletable, so this removes only a picked video.
            if (deletable) {
                resetPreview();
            }
        });
    }

    @Override
    public void loadData() {
        loadVideoStatus();
    }

    public final void loadVideoStatus() {
        // The result decides between the empty state and the audit state of the list's first
        // entry; later entries are not read.
        showLoading();
        httpClient.getShortVideoList(new ApiClient.ResultCallback<NetBaseResponseBean<List<UploadShortVideoBean>>>() {

            @Override
            public void onNext(@NonNull NetBaseResponseBean<List<UploadShortVideoBean>> netBaseResponseBean) {
                // An empty list means nothing has been uploaded yet.
                isEmpty = netBaseResponseBean.getData().size() == 0;
                if (isEmpty) {
                    applyStatus(STATE_NONE);
                } else {
                    UploadShortVideoBean bean = netBaseResponseBean.getData().get(0);
                    videoUrl = bean.getVideo_url();
                    imageUrl = bean.getImg_url();
                    Glide.with(context).load(imageUrl).into(coverImage);
                    // The preview then plays the server video with its image as the cover.
                    displayUrl = videoUrl;
                    filePath = imageUrl;
                    parseAuditStatus(bean.getStatus());
                }
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }

            @Override
            public void onError(String e) {
                dismissLoading();
                ToastUtils.showToast(e);
            }
        });
    }

    public final void loadSelectedImage(ArrayList<GLImage> list) {
        // Only the first image is used, so the list must not be empty.
        GLImage image = list.get(0);
        if (image != null) {
            selectedImage = image;
            String path = image.getLocalPath();
            if (TextUtils.isEmpty(path)) {
                path = image.caption;
                if (path != null) {
                    if (image.path.contains("content")) {
                        path = "file://" + image.path;
                    }
                } else {
                    path = image.path;
                }
            }
            applyStatus(STATE_SELECTED);
            displayUrl = path;
            // filePath keeps the raw path, which submitVideo uploads, while displayUrl holds the
            // form that Glide and the preview load.
            filePath = image.path;
            Glide.with(context).load(path).into(coverImage);
            // Restores full opacity, undoing the alpha 0 that resetPreview sets when there is no
            // server video.
            coverImage.setAlpha(1f);
        }
    }

    public final void pickVideo() {
        // loadSelectedImage uses only the first returned item.
        AvatarPicker.getInstance().pickVideosWithLimit(this, 1, 15, new AvatarPicker.PhotoResultListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                if (photos.size() > 0) {
                    ArrayList<GLImage> list = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        final Photo photo = photos.get(i);
                        final GLImage currentImage = new GLImage(photo.name, "", photo.path, photo.time,
                                photo.width, photo.height, photo.size, photo.duration, photo.type);
                        // The id is the calling thread's CPU time in milliseconds, from
                        // SystemClock.
                        currentImage.setImageId(SystemClock.currentThreadTimeMillis());
                        currentImage.setLocalPath("");
                        currentImage.setThumbPath("");
                        currentImage.setSelected(photo.selected);
                        // The caption carries the content URI string that loadSelectedImage uses
                        // for display.
                        currentImage.setCaption(photo.uri.toString());
                        currentImage.setEnabled(photo.selectedOriginal);
                        list.add(currentImage);
                    }
                    loadSelectedImage(list);
                }
            }
        });
    }

    public final void submitVideo(GLImage image) {
        showLoading();
        // Uploads from the picked file's path; success closes the screen.
        UploadUtil.uploadOriginalShortVideo(image.path, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                finish();
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }

            @Override
            public void onError(String e) {
                dismissLoading();
                // A server error that mentions a violation gets a fixed message; any other error
                // text is shown as it is.
                if (e.contains("违规")){
                    ToastUtils.showToast("禁止上传违规视频");
                }
                else {
                    ToastUtils.showToast(e);
                }
            }
        });
    }

    /**
     * true leaves the button unclickable with phone_login_abled_bg, and false makes it clickable
     * with phone_login_enable_bg; applyStatus passes false only for STATE_SELECTED.
     */
    public final void setSubmitEnabled(boolean enabled) {
        confirmButton.setClickable(!enabled);
        confirmButton.setBackgroundResource(!enabled ? R.drawable.phone_login_abled_bg :
                R.drawable.phone_login_enable_bg);
    }

    public final void applyStatus(int status) {
        // Stores the state, then sets the icons, button and deletable flag for it; any value
        // outside the five constants changes only the field.
        this.status = status;
        if (status == STATE_NONE) {
            deletable = true;
            actionIcon.setImageResource(R.drawable.icon_short_video_none);
            actionIcon.setScaleType(ImageView.ScaleType.CENTER);
            deleteIcon.setVisibility(View.GONE);
            setSubmitEnabled(true);
            confirmButton.setText("提交审核");
        } else if (status == STATE_SELECTED) {
            deletable = true;
            actionIcon.setImageResource(R.drawable.icon_short_video_pause);
            actionIcon.setScaleType(ImageView.ScaleType.CENTER);
            deleteIcon.setImageResource(R.drawable.icon_delete);
            deleteIcon.setVisibility(View.VISIBLE);
            setSubmitEnabled(false);
            confirmButton.setText("提交审核");
        } else if (status == STATE_PENDING) {
            deletable = false;
            actionIcon.setImageResource(R.drawable.icon_short_video_audit);
            actionIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            deleteIcon.setVisibility(View.GONE);
            setSubmitEnabled(true);
            confirmButton.setText("已提交");
        } else if (status == STATE_AUDITED_SUCCESS) {
            deletable = false;
            actionIcon.setImageResource(R.drawable.icon_short_video_none);
            actionIcon.setScaleType(ImageView.ScaleType.CENTER);
            deleteIcon.setImageResource(R.drawable.icon_short_video_passed);
            deleteIcon.setVisibility(View.VISIBLE);
            setSubmitEnabled(true);
            confirmButton.setText("提交审核");
        } else if (status == STATE_NOT_PASS) {
            deletable = false;
            actionIcon.setImageResource(R.drawable.icon_short_video_none);
            actionIcon.setScaleType(ImageView.ScaleType.CENTER);
            deleteIcon.setImageResource(R.drawable.icon_short_video_not_pass);
            deleteIcon.setVisibility(View.VISIBLE);
            setSubmitEnabled(true);
            confirmButton.setText("重新提交");
        }
    }

    /**
     * Drops the pick. With no server video the cover is cleared and the state becomes STATE_NONE;
     * otherwise the server video and cover come back with pendingStatus.
     */
    public final void resetPreview() {
        selectedImage = null;
        if (isEmpty) {
            coverImage.setAlpha(0f);
            coverImage.setImageDrawable(null);
            applyStatus(STATE_NONE);
        } else {
            displayUrl = videoUrl;
            filePath = imageUrl;
            Glide.with(context).load(imageUrl).into(coverImage);
            applyStatus(pendingStatus);
        }
    }

    /**
     * Status text "0" maps to STATE_PENDING, "1" to STATE_AUDITED_SUCCESS and "2" to
     * STATE_NOT_PASS, so "2" gives state 1. Any other text only makes the button unclickable and
     * leaves state and pendingStatus unchanged.
     */
    public final void parseAuditStatus(String status) {
        setSubmitEnabled(true);
        if (TextUtils.equals("0", status)) {
            pendingStatus = STATE_PENDING;
            applyStatus(pendingStatus);
        } else if (TextUtils.equals("1", status)) {
            pendingStatus = STATE_AUDITED_SUCCESS;
            applyStatus(pendingStatus);
        } else if (TextUtils.equals("2", status)) {
            pendingStatus = STATE_NOT_PASS;
            applyStatus(pendingStatus);
        }
    }

    public final void previewVideo(String videoUrl, String coverImage) {
        // Opens the preview screen with the video source and the cover source.
        VideoPreviewActivity.start(context, videoUrl, coverImage);
    }
}
