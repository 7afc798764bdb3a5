/*
 * Lets the user supply both sides of an ID card for real-name verification, shows the current
 * review status, and sends the two image URLs for review. On opening, loadUserInfo fetches the
 * server record, and showRealNameResult fills the side URLs and record id, then has applyStatus
 * lock or unlock the screen. Tapping a side's checkbox opens a camera-or-album chooser. The result
 * comes back through onActivityResult, is shown as a preview and uploaded, and the returned URL
 * replaces that side's URL field. The confirm button then submits the record id with both URLs,
 * and capture paths, URIs and URLs survive recreation through onSaveInstanceState and findView.
 */
package com.qw.yjlive.mine_setting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.bean.AddUserRealInfoRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.UserInfoRequestBean;
import com.qw.commonutilslib.bean.UserRealNameResultBean;
import com.qw.yjlive.BaseActivity;

import app.api.ApiClient;
import app.api.BitmapUtils;
import app.api.PrefsStore;
import app.api.DialogUtils;
import app.api.PermissionHandler;
import app.api.PermissionNames;
import app.api.ToastUtils;
import app.api.UploadUtil;
import app.api.UserManager;
import app.device.AvatarPicker;
import app.api.listener.DialogClickListener;
import app.api.listener.ItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RealNameAuthenticationActivity extends BaseActivity {
    /**
     * Four request codes, one per side and source, route each activity result back to its side;
     * the two camera codes also serve as keys in photoUris.
     */
    public final int positiveCameraCode = EasyPermissions.generateRequestCode();
    public final int antiCameraCode = EasyPermissions.generateRequestCode();
    public TextView positiveHint;
    public TextView antiHint;
    public ImageView positiveImage;
    public ImageView antiImage;

    public ImageView positiveSelector;
    public ImageView antiSelector;
    public Button confirmButton;
    /**
     * Output URI of the latest capture for each side, keyed by camera request code; captureImage
     * creates it lazily, and it redraws previews on a result and after recreation.
     */
    public SparseArray<Uri> photoUris;
    /**
     * Local path of the latest capture for each side, which uploadImage reads for camera results.
     */
    public String positivePath;
    public String antiPath;
    /**
     * URI and file of the most recent capture, whichever side it was for; the permission callback
     * in captureImage reads them when it runs.
     */
    public Uri photoUri;
    public File photoFile;
    /**
     * Id of the server real-name record, set by showRealNameResult and sent by submit; it stays 0
     * until that response arrives.
     */
    public long userId;
    /**
     * Per-side URL that submit sends: the upload result if this session uploaded that side, else
     * the server's value.
     */
    public String positiveUrl;
    public String antiUrl;


    /**
     * Album codes pair with the camera codes above; handlePickResult and uploadImage tell side and
     * source apart by comparing against all four.
     */
    public final int positiveAlbumCode = EasyPermissions.generateRequestCode();
    public final int antiAlbumCode = EasyPermissions.generateRequestCode();
    /**
     * File of the latest album pick, shared by both sides; uploadImage reads it for either album
     * code.
     */
    public File selectedFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_info;
    }

    @Override
    public void loadData() {
        loadUserInfo();
    }

    @Override
    public void findView(View view) {
        positiveHint = view.findViewById(R.id.tv_positive_photo_hint);
        antiHint = view.findViewById(R.id.tv_anti_photo_hint);
        // setHintText draws everything from the full-width bracket onward smaller, so the second
        // line of each hint is shrunk.
        setHintText(positiveHint,"身份证头像面\n（人像清晰,证件完整）");
        setHintText(antiHint,"身份证国徽面\n（文字清晰,四角完整）");
        positiveImage = view.findViewById(R.id.iv_positive);
        antiImage = view.findViewById(R.id.iv_anti);
        positiveSelector = view.findViewById(R.id.checkbox_positive);
        antiSelector = view.findViewById(R.id.checkbox_anti);
        confirmButton = view.findViewById(R.id.btn_confirm);
        // The activity handles all five clicks itself; onClick's switch acts only on the confirm
        // button and the two checkboxes, and other ids reach only super.onClick.
        confirmButton.setOnClickListener(this);

        positiveImage.setOnClickListener(this);
        antiImage.setOnClickListener(this);
        positiveSelector.setOnClickListener(this);
        antiSelector.setOnClickListener(this);

        // After recreation, restore the capture paths, URIs and URLs; only camera previews are
        // redrawn here, from the saved URIs keyed by camera code.
        if(savedState!=null){
            UserDetailInfoBean userDetailInfoBean = savedState.getParcelable("userInfo");
            photoUris = savedState.getSparseParcelableArray("uriPathSa");
            positivePath = savedState.getString("positivePath");
            antiPath = savedState.getString("antiPath");

            positiveUrl = savedState.getString("positiveUrl");
            antiUrl = savedState.getString("antiUrl");
            if (photoUris != null) {
                picasso.load(photoUris.get(positiveCameraCode)).into(positiveImage);
                picasso.load(photoUris.get(antiCameraCode)).into(antiImage);
            }
        }
    }


    /**
     * Sends the record id and both side URLs with the user token; success closes the screen, while
     * failure toasts the server message and keeps the screen open with loading dismissed.
     */
    public final void submit() {
        AddUserRealInfoRequestBean requestBean = new AddUserRealInfoRequestBean();
        requestBean.setId(userId);
        requestBean.setPositiveUrl(positiveUrl);
        requestBean.setAntiUrl(antiUrl);
        showLoading();
        httpClient.submitRealInfo(UserManager.getInstance().getUserToken(), requestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                dismissLoading();
                finish();
            }

            @Override
            public void onError(String message) {
                dismissLoading();
                ToastUtils.showToast(message);
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Requests the user's real-name record with the stored token; a response goes to
     * showRealNameResult, while an error only toasts, leaving userId at 0 and the URL fields
     * untouched.
     */
    public final void loadUserInfo() {
        UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
        final UserInfoRequestBean requestBean = new UserInfoRequestBean();
        requestBean.setNickName(userDetailInfoBean.getNickName());
        requestBean.setAge(requestBean.getAge());
        requestBean.setAvatar(userDetailInfoBean.getAvatar());
        requestBean.setSex(userDetailInfoBean.getSex());
        requestBean.setProvince(userDetailInfoBean.getProvince());
        requestBean.setCity(userDetailInfoBean.getCity());
        requestBean.setCareer(userDetailInfoBean.getCareer());
        requestBean.setHeight(userDetailInfoBean.getHeight());
        requestBean.setEmotion(userDetailInfoBean.getEmotion());
        requestBean.setTag(userDetailInfoBean.getTag());
        requestBean.setSignature(userDetailInfoBean.getSignature());
        httpClient.getUserRealName(UserManager.getInstance().getUserToken(), new ApiClient.ResultCallback<NetBaseResponseBean<UserRealNameResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<UserRealNameResultBean> netBaseResponseBean) {
                showRealNameResult(netBaseResponseBean);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Shrinks content from the first full-width opening bracket to the end to 10dp. content must
     * contain that bracket, because indexOf would give -1, which setSpan rejects. For the positive
     * hint, the first line keeps its size and the bracketed second line is shrunk.
     */
    public final void setHintText(TextView textView, String content) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);
        int startPostion = content.indexOf("（");
        style.setSpan(new AbsoluteSizeSpan(10, true), startPostion, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
    }

    public final void showRealNameResult(NetBaseResponseBean<UserRealNameResultBean> netBaseResponseBean) {
        // A null response or null data leaves every field and view unchanged.
        if (netBaseResponseBean == null) return;
        final UserRealNameResultBean userRealNameResultBean = netBaseResponseBean.getData();
        if (userRealNameResultBean == null) return;
        // The server URLs fill the fields for the sides with no upload yet, so submit() sends a
        // side that is not uploaded again as the server has it.
        final String antiUrl = userRealNameResultBean.getAntiUrl();
        final String positiveUrl = userRealNameResultBean.getPositiveUrl();
        if (TextUtils.isEmpty(this.antiUrl)) {
            this.antiUrl = antiUrl;
        }
        if (TextUtils.isEmpty(this.positiveUrl)) {
            this.positiveUrl = positiveUrl;
        }
        userId = userRealNameResultBean.getId();
        String status = userRealNameResultBean.getStatus();
        // The previews load the server URLs held in the locals, not the fields, so a side uploaded
        // earlier in this session is redrawn from the server copy.
        loadImage(positiveImage,positiveUrl);
        loadImage(antiImage,antiUrl);
        // status must be a decimal integer string; null or any other text makes Integer.valueOf
        // throw NumberFormatException.
        int statusCode = Integer.valueOf(status);
        applyStatus(statusCode);
    }

    /**
     * Maps the record status to screen state. Status 0 (submitted, as its dialog says) and status
     * 2 (rejected) leave both sides editable with confirm shown. Status 1 marks both sides done,
     * hides confirm and disables clicks. Any other value changes nothing here, and
     * showStatusDialog shows no dialog for it.
     */
    public final void applyStatus(int realNameStatus) {
        if (realNameStatus == 0) {
            refreshUploadState(false);
            setImagesClickable(true);
        } else if (realNameStatus == 1){
            refreshUploadState(true);
            setImagesClickable(false);
        } else if (realNameStatus == 2) {
            refreshUploadState(false);
            setImagesClickable(true);
        }
        showStatusDialog(realNameStatus);
    }

    /**
     * Both checkboxes always get the same icon. When isUploaded is true, confirm is hidden and
     * also made unclickable; when false, it is shown and clickable.
     */
    public final void refreshUploadState(boolean isUploaded) {
        positiveSelector.setImageResource(isUploaded ? R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_normal);
        antiSelector.setImageResource(!isUploaded ? R.drawable.icon_checkbox_normal : R.drawable.icon_checkbox_selected);
        confirmButton.setClickable(!isUploaded);
        confirmButton.setVisibility(isUploaded ? View.GONE : View.VISIBLE);
    }

    /**
     * Turns clicks on both previews and both checkboxes on or off together.
     */
    public final void setImagesClickable(boolean enable) {
        positiveImage.setClickable(enable);
        antiImage.setClickable(enable);
        positiveSelector.setClickable(enable);
        antiSelector.setClickable(enable);
    }

    public final void loadImage(ImageView imageView,String url){
        picasso.load(url).into(imageView);
    }

    /**
     * Only status 0 and 2 get a dialog, whose left button has empty text and a click that does
     * nothing. For 0, the right button closes the screen. For 2, it resets both previews to
     * placeholder drawables but keeps the URL fields, so a side left unchanged is still submitted
     * with its server URL.
     */
    public final void showStatusDialog(final int realNameStatus) {
        String content = "";
        String rightBtnContent = "";
        if (realNameStatus == 0) {
            content = "您的资料已提交审核，1-2个工作日完成审核。";
            rightBtnContent = "我知道了";
        } else if (realNameStatus == 2) {
            content = "认证不通过，请重新提交资料审核。";
            rightBtnContent = "重新认证";
        } else {
            return;
        }
        DialogUtils.showConfirmDialog(content, "", rightBtnContent, new DialogClickListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                if (realNameStatus == 0) {
                    finish();
                } else {
                    positiveImage.setImageResource(R.drawable.icon_real_name_zheng_mian);
                    antiImage.setImageResource(R.drawable.icon_real_name_fan);
                }
            }
        });
    }


    /**
     * imageFlag 0 is the positive side and 1 the anti side; any other value falls back to the
     * positive codes. List positions 0 and 1 start the camera and the album, while position 2, the
     * cancel item, does nothing in this listener.
     */
    public final void showPickDialog(int imageFlag) {
        final int type = imageFlag;
        List<String> items = new ArrayList<>();
        items.add("相机");
        items.add("相册");
        items.add("取消");
        DialogUtils.showListDialog(items, new ItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String data, int position) {

                if (position == 0) {
                    int code = positiveCameraCode;
                    if (type == 0) code = positiveCameraCode;
                    else if (type == 1) code = antiCameraCode;
                    captureImage(code);
                } else if (position == 1) {
                    int code = positiveAlbumCode;
                    if (type == 0) code = positiveAlbumCode;
                    else if (type == 1) code = antiAlbumCode;
                    pickImage(code);
                }
            }
        });
    }

    /**
     * Opens the system picker for any image type once all of IMAGE_PERMISSIONS are granted;
     * requestCode comes back unchanged in onActivityResult and selects the side.
     */
    public final void pickImage(final int requestCode) {
        requestPermissions2(new PermissionHandler.PermissionCallback() {
            @Override
            public void agreeAllPermission() {
                Intent pickIntent = new Intent();
                pickIntent.setAction(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, requestCode);
            }
        }, "修改头像需要您授予相关权限", PermissionNames.IMAGE_PERMISSIONS);
    }

    /**
     * The path, file, URI and photoUris entry are set before permission is asked, so they change
     * for that side even when the capture never starts.
     */
    public final void captureImage(final int requestCode) {
        if (photoUris == null) {
            photoUris = new SparseArray<>();
        }
        // The file is named by the current time in milliseconds, so each capture gets a new file
        // at the root of external storage.
        String photoPath = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg";
        photoFile = new File(photoPath);
        photoUri = getFileUri(this, photoFile);
        if (requestCode == positiveCameraCode) {
            positivePath = photoPath;
        } else if (requestCode == antiCameraCode) {
            antiPath = photoPath;
        }
        photoUris.put(requestCode, photoUri);

        requestPermissions2(new PermissionHandler.PermissionCallback() {
            @Override
            public void agreeAllPermission() {
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app handles ACTION_IMAGE_CAPTURE, and that
                // case shows the camera-unavailable toast instead of calling
                // startActivityForResult.
                if (captureIntent.resolveActivity(getPackageManager()) != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(captureIntent, requestCode);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From API 29, the FileProvider URI is passed with read and write grants
                        // so the camera app may write to it.
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(captureIntent, requestCode);
                    } else {
                        // From API 24 to 28, the output goes through a content:// URI inserted into MediaStore
                        ContentValues values = new ContentValues(1);
                        // The MediaStore row points at photoFile's path, so the camera writes to
                        // the file that positivePath or antiPath names, while photoUris still
                        // holds the FileProvider URI used for the preview.
                        values.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
                        startActivityForResult(captureIntent, requestCode);
                    }
                } else {
                    ToastUtils.showToast("相机不可用");
                }
            }
        }, "修改头像需要您授予相机相关权限", PermissionNames.IMAGE_PERMISSIONS);
    }


    public final Uri getFileUri(Context context, File imageFile) {
        if (context == null || imageFile == null)
            throw new NullPointerException();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    getPackageName() + ".fileprovider", imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        return uri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK goes on, so a cancelled camera or picker leaves the previews and URLs as
        // they were.
        if (resultCode == RESULT_OK) {
            handlePickResult(requestCode, data);
        }
    }

    public final void handlePickResult(int requestCode, @Nullable Intent data) {
        // Loading shows first; the upload's onComplete or onError dismisses it.
        showLoading();
        if (requestCode == positiveAlbumCode || requestCode == antiAlbumCode) {
            // Album results need data to be non-null and carry a URI; the file built from it is
            // for the upload, the bitmap only for the preview.
            Uri uri = data.getData();
            selectedFile = AvatarPicker.getInstance().uriToFile(uri);
            Bitmap bitmap = BitmapUtils.getBitmapFromUri(getAppContext(), data);
            if (requestCode == positiveAlbumCode) {
                positiveImage.setImageBitmap(bitmap);
            } else {
                antiImage.setImageBitmap(bitmap);
            }
            uploadImage(requestCode);
        } else if (requestCode == positiveCameraCode || requestCode == antiCameraCode) {
            // Without photoUris there is no URI to preview, so the result is dropped with a toast
            // asking the user to retake the photo.
            if (photoUris != null) {
                picasso.load(photoUris.get(requestCode)).into(requestCode == positiveCameraCode ? positiveImage : antiImage);
            } else {
                ToastUtils.showToast("内存不足，返回异常，请重新拍照");
                return;
            }
            uploadImage(requestCode);
        }
    }

    public final void uploadImage(final int code) {
        // Chooses the file by code: camera codes use that side's stored path, album codes use
        // selectedFile, and any other code keeps the empty path.
        String imagPath = "";
        if (code == positiveCameraCode) {
            imagPath = positivePath;
        } else if (code == antiCameraCode) {
            imagPath = antiPath;
        } else if (code == antiAlbumCode || code == positiveAlbumCode) {
            imagPath = selectedFile.getAbsolutePath();
        }
        UploadUtil.uploadFile(imagPath, new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> uploadResultBeanNetBaseResponseBean) {
                // The returned URL goes into the side's field and into default prefs under a
                // per-side key; loading is closed by onComplete or onError, not here.
                final UploadResultBean uploadResultBean = uploadResultBeanNetBaseResponseBean.getData();
                if (code == positiveCameraCode || code == positiveAlbumCode) {
                    positiveUrl = uploadResultBean.getUrl();
                } else if (code == antiCameraCode || code == antiAlbumCode) {
                    antiUrl = uploadResultBean.getUrl();
                }
                // Any code that is not a positive code gets the anti key.
                String key = null;
                if (code == positiveCameraCode || code == positiveAlbumCode) {
                    key = "user_real_positive_url";
                } else {
                    key = "user_real_anti_url";
                }
                PrefsStore.getDefault().putString(key, uploadResultBean.getUrl());
            }

            @Override
            public void onError(String message) {
                dismissLoading();
                ToastUtils.showToast(message);
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finishActivity() {
        // The base class's finish hook simply closes this screen.
        finish();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the reads in findView, which restores everything saved here except
        // the user info.
        outState.putParcelable("userInfo", UserManager.getInstance().getUserInfo());

        outState.putSparseParcelableArray("uriPathSa", photoUris);
        outState.putString("positivePath", positivePath);
        outState.putString("antiPath", antiPath);
        outState.putString("positiveUrl", positiveUrl);
        outState.putString("antiUrl", antiUrl);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                submit();
                break;
            case R.id.checkbox_positive:
                // Arguments 0 and 1 select the positive and anti sides in showPickDialog.
                showPickDialog(0);
                break;
            case R.id.checkbox_anti:
                showPickDialog(1);
                break;
        }
    }
}
