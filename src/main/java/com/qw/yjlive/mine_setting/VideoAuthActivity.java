/*
 * Records a short verification video, compresses it, uploads it and submits the uploaded URL with
 * its frame image for review, while showing the current review status. loadData fetches the status
 * into showAuthStatus. A tap on the video area either plays the uploaded or local video or, when
 * neither exists, asks for camera permission and launches the system camera, which writes to the
 * cache file from createMediaFile. onActivityResult caps the bitrate, compresses into a storage
 * folder and calls uploadVideo, and parseUploadResult stores the URLs that submitAuth sends. The
 * steps share state through currentPhotoPath, videoFile, videoUrl, authUrl and frameImageUrl.
 */
package com.qw.yjlive.mine_setting;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.VideoAuthRequestBean;
import com.qw.commonutilslib.bean.VideoAuthResultBean;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.commonutilslib.widget.VideoPreviewActivity;
import com.qw.yjlive.BaseActivity;
import com.sdk.keepbackground.R;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.LogUtils;
import app.api.PermissionHandler;
import app.api.PermissionNames;
import app.api.ToastUtils;
import app.api.listener.DialogClickListener;
import app.device.FileHashUtils;
import app.media.compress.VideoCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoAuthActivity extends BaseActivity {

    /**
     * Pairs the camera launch in recordVideo with the check in onActivityResult.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 200;

    public ImageView videoThumb;
    public Button submitButton;
    public TextView hintView;
    public NiceImageView coverImage;
    public RelativeLayout previewLayout;

    /**
     * Compressed output file. It is set only after compression succeeds and cleared when the
     * upload fails, and previewVideo plays it when there is no videoUrl.
     */
    public File videoFile;
    /**
     * Absolute path of the cache file the camera records into, set by createMediaFile just before
     * launch.
     */
    public String currentPhotoPath;
    public Uri videoUri = null;
    /**
     * URL played by previewVideo. It comes from an upload or from the server status when that
     * status is neither "0" nor "2".
     */
    public String videoUrl;
    /**
     * Set only by parseUploadResult, so before any upload submitAuth sends a null URL and frame
     * image.
     */
    public String authUrl;
    public String frameImageUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_auth;
    }

    @Override
    public void findView(View view) {
        videoThumb = view.findViewById(R.id.iv_video);
        submitButton = view.findViewById(com.hyphenate.easeui.R.id.btn_confirm);
        submitButton.setOnClickListener(this);
        videoThumb.setOnClickListener(this);
        coverImage = view.findViewById(R.id.iv_video_cover);
        hintView = view.findViewById(R.id.tv_video_hint);
        previewLayout = view.findViewById(R.id.rl_video_preview);
        previewLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result URI is required, since the compression source is currentPhotoPath, which
        // createMediaFile set before capture.
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK) {
            // mkdirs returns false when the folder already exists, so isDirectory lets the
            // existing folder through as well.
            final File filePath = new File(FileHashUtils.getStoragePath(Utils.getApp(), "silicompressor/videos"));
            boolean bool = filePath.mkdirs();
            if (bool || filePath.isDirectory()) {
                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    final String outputFile = filePath.getPath() + File.separator + "VIDEOSIMMER_" + timeStamp + ".mp4";
                    // The retriever is released in finally, so its native resources are freed even
                    // when setDataSource throws.
                    MediaMetadataRetriever retr = new MediaMetadataRetriever();
                    String bitrateText;
                    try {
                        retr.setDataSource(currentPhotoPath);
                        bitrateText = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    } finally {
                        retr.release();
                    }
                    // Missing bitrate metadata makes parseInt throw. The catch below reports it,
                    // and no compression or upload follows.
                    int bitrate = Integer.parseInt(bitrateText);
                    // Caps the target bitrate at 2,160,000 bit/s: a source at 8,000,000 is
                    // compressed at 2,160,000, while one at 1,500,000 keeps its own rate.
                    int maxBitrate = 2160000;
                    if (bitrate > maxBitrate) {
                        bitrate = maxBitrate;
                    }

                    VideoCompressor.convertVideo(currentPhotoPath,
                            outputFile,
                            0,
                            0,
                            bitrate,
                            new VideoCompressor.CompressListener() {
                                @Override
                                public void onFinish(final boolean compressed) {
                                    // The loading shown in onStart is closed here when compression
                                    // fails, or by the upload callbacks when it succeeds.
                                    if (compressed) {
                                        videoFile = new File(outputFile);
                                        // uploadVideo posts its work to the UI thread itself, so
                                        // it can be called from whatever thread this listener runs
                                        // on.
                                        VideoAuthActivity.this.uploadVideo();
                                    } else {
                                        dismissLoading();
                                    }
                                }

                                @Override
                                public void onStart() {
                                    showLoading();
                                }

                                @Override
                                public void onProgress(float percent) {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    ToastUtils.showToast("视频处理失败，请重试");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both the thumbnail and the preview layout lead to previewVideo; the confirm button
        // submits.
        int id = view.getId();
        if (id == com.hyphenate.easeui.R.id.btn_confirm) {
            submitAuth();
        } else if (id == R.id.iv_video || id == R.id.rl_video_preview) {
            previewVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData() {
        loadAuthStatus();
    }

    /**
     * The camera is started from the stack manager's current activity, so its result reaches that
     * activity's onActivityResult.
     */
    public void recordVideo() {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        //启动视频拍摄
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the video should go
            try {
                // Limits recording to 15 seconds; quality 1 is the platform's high-quality
                // setting.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // FileProvider needs a provider declared with the authority
                // "<package>.fileprovider". createMediaFile(2) makes a video file and sets
                // currentPhotoPath before the camera starts.
                videoUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider",
                        createMediaFile(2));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                LogUtils.debug("VideoUri: " + videoUri.toString());
                activity.startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void loadAuthStatus() {
        httpClient.getVideoAuthResult(new ApiClient.ResultCallback<NetBaseResponseBean<VideoAuthResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<VideoAuthResultBean> result) {
                VideoAuthActivity.this.showAuthStatus(result);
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
     * Plays in order of preference: the uploaded URL, then the local compressed file, and only
     * with neither does it start recording.
     */
    public final void previewVideo() {
        if (!TextUtils.isEmpty(videoUrl)) {
            VideoPreviewActivity.start(this, videoUrl, "");
        } else {
            if (videoFile != null) {
                VideoPreviewActivity.start(this, videoFile.getPath(), "");
            } else {
                requestRecordPermission();
            }
        }
    }

    public final void uploadVideo() {
        VideoAuthActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoFile == null) {
                    return;
                }
                // On failure both videoUrl and videoFile are reset, so the next tap on the video
                // records again instead of replaying.
                httpClient.uploadImage(10004, videoFile
                        , new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
                            @Override
                            public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> result) {
                                VideoAuthActivity.this.parseUploadResult(result);
                            }

                            @Override
                            public void onComplete() {
                                VideoAuthActivity.this.dismissLoading();
                            }

                            @Override
                            public void onError(String msg) {
                                dismissLoading();
                                ToastUtils.showToast(msg);
                                videoUrl = "";
                                videoFile = null;
                            }
                        });
            }
        });
    }

    /**
     * Recording starts only after every requested camera permission is granted.
     */
    public final void requestRecordPermission() {
        requestPermissions2(new PermissionHandler.PermissionCallback() {
            @Override
            public void agreeAllPermission() {
                recordVideo();
            }
        }, "视频录制需要权限", PermissionNames.CAMERA_PERMISSION);
    }

    /**
     * sign 1 makes a ".jpg" file with prefix "JPEG_"; any other value makes an ".mp4" with prefix
     * "VID_". The timestamp (to the second) and the random part added by createTempFile keep names
     * unique, and the file sits in the app cache directory.
     */
    public final File createMediaFile(int sign) throws IOException {
        // Create an image or video file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = (sign == 1 ? "JPEG_" : "VID_") + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(sign == 1 ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        File image = File.createTempFile(imageFileName,
                sign == 1 ? ".jpg" : ".mp4", getCacheDir());

        currentPhotoPath = image.getAbsolutePath();
        LogUtils.debug("mCurrentPhotoPath: " + currentPhotoPath);
        return image;
    }

    /**
     * Stores the uploaded URL both for preview and for submission, and the frame image for
     * submission and as the cover.
     */
    public final void parseUploadResult(NetBaseResponseBean<UploadResultBean> apiUploadResultBean) {
        UploadResultBean uploadResultBean = apiUploadResultBean.getData();
        String frameImg = uploadResultBean.getVideoImg();
        videoUrl = uploadResultBean.getUrl();
        authUrl = videoUrl;
        frameImageUrl = frameImg;
        showCover(frameImg);
    }

    /**
     * Status "0" (already submitted) hides the button and shows a dialog that closes the screen.
     * Status "2" (rejected) shows a dialog, then the button and hint again. Any other status, such
     * as "1", loads the stored video URL for preview. In every case the frame image becomes the
     * cover.
     */
    public final void showAuthStatus(NetBaseResponseBean<VideoAuthResultBean> result) {
        VideoAuthResultBean bean = result.getData();
        if (null == bean) {
            return;
        }
        String status = bean.getStatus();
        updateSubmitVisibility(status);
        if (TextUtils.equals("0", status)) {
            DialogUtils.showConfirmDialog(
                    "您的资料已提交审核，1-2个工作日完成审核",
                    "",
                    "我知道了",
                    new DialogClickListener() {
                        @Override
                        public void rightClick() {
                            finish();
                        }

                        @Override
                        public void leftClick() {
                        }
                    });
        } else if (TextUtils.equals("2", status)) {
            DialogUtils.showConfirmDialog(
                    "认证不通过，请重新提交资料审核",
                    "",
                    "我知道了",
                    new DialogClickListener() {
                        @Override
                        public void rightClick() {
                            submitButton.setVisibility(View.VISIBLE);
                            hintView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void leftClick() {
                        }
                    });
        } else {
            videoUrl = bean.getAuthUrl();
        }
        showCover(bean.getFrameImg());
    }

    /**
     * The button is hidden for "0" and "1" and shown for every other value, null included.
     */
    public final void updateSubmitVisibility(String status) {
        submitButton.setVisibility(
                TextUtils.equals("0", status) || TextUtils.equals("1", status)
                        ? View.GONE
                        : View.VISIBLE
        );
    }

    /**
     * The hint is hidden even when there is no frame image to show.
     */
    public final void showCover(String frameImg) {
        if (!TextUtils.isEmpty(frameImg)) {
            Glide.with(context).load(frameImg).into(coverImage);
        }
        hintView.setVisibility(View.GONE);
    }

    public final void submitAuth() {
        showLoading();
        VideoAuthRequestBean bean = new VideoAuthRequestBean();
        bean.setAuthUrl(authUrl);
        bean.setFrameImg(frameImageUrl);
        httpClient.submitVideoAuth(
                bean,
                new ApiClient.ResultCallback<NetBaseResponseBean>() {
                    @Override
                    public void onNext(@NonNull NetBaseResponseBean bean) {
                        dismissLoading();
                        // Success is judged by a string code of "200"; any other code keeps the
                        // screen open so the user can retry.
                        if (TextUtils.equals("200", bean.getCode())) {
                            ToastUtils.showToast("提交成功");
                            finish();
                        } else {
                            ToastUtils.showToast("提交失败，请重试");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }
}
