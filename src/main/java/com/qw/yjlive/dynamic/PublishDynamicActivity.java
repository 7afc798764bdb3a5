/*
 * Composes and submits a user post made of text plus either a set of photos or one short video,
 * with an optional city and a visibility choice. findView binds the views, builds the media grid
 * and starts a location request whose result fills address. Grid taps open a media menu that
 * routes to the camera, video picker or photo picker, all of which write into the shared
 * ImageSelectAdapter; the pickers and camera refuse to mix photos with a video. The header's right
 * action picks the video, photo or text path, and every path that passes its checks ends in
 * publishDynamic, which builds the request map and closes the screen with RESULT_OK on success.
 */
package com.qw.yjlive.dynamic;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadKeyBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.widget.GridSpacesItemDecoration;
import com.qw.commonutilslib.widget.VideoPreviewActivity;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.dynamic.adapter.ImageSelectAdapter;
import com.qw.yjlive.manage.StartLocationManager;

import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.PermissionNames;
import app.api.ToastUtils;
import app.api.UploadUtil;
import app.device.AvatarPicker;
import app.device.DensityUtils;
import app.device.ImageSizeUtils;
import app.api.listener.DialogClickListener;
import app.api.listener.ItemClickListener;
import app.upload.ImagesUploadPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishDynamicActivity extends BaseActivity {

    public EditText contentEdit;
    public RecyclerView photoList;
    public ImageSelectAdapter imageAdapter;
    public TextView locationText;
    public ImageView locationClearView;
    public TextView visibilityView;


    /**
     * Code sent as the "visible" parameter; only showVisibilityDialog changes it, and the default
     * 1 matches the first menu entry.
     */
    public int visibility = 1;
    /**
     * City from the latest valid location fix; set to "" by the clear button, and sent only when
     * non-empty.
     */
    public String address;
    public StartLocationManager locationManager;
    /**
     * Held in a field for the duration of an upload started by publishImages; a new presenter
     * replaces it on each publish.
     */
    public ImagesUploadPresenter uploader;


    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }


    @Override
    public void loadData() {
    }

    @Override
    public void findView(View view) {
        contentEdit = view.findViewById(R.id.et_content);
        photoList = view.findViewById(R.id.rv_photos);
        visibilityView = view.findViewById(R.id.tv_visibility);
        locationText = view.findViewById(R.id.tv_address);
        locationClearView = view.findViewById(R.id.iv_clear_location);

        initImageList();
        locationText.setOnClickListener(this);
        locationClearView.setOnClickListener(this);
        view.findViewById(R.id.view_visibility).setOnClickListener(this);

        //开始定位
        locationManager = new StartLocationManager(this, new StartLocationManager.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                // A null location, or a longitude equal to Double.MIN_VALUE, is treated as having
                // no fix, so the label and address keep their previous values.
                if (location != null && location.getLongitude() != Double.MIN_VALUE) {
                    address = location.getCity();
                    locationText.setText(address);
                    locationText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5f));
                    locationClearView.setVisibility(View.VISIBLE);
                    Log.d("PublishDynamicActivity", "onLocationResult: " + address);
                }
            }

            // Failure is ignored, so the label keeps whatever text it had, for example "定位中" after
            // a re-locate tap.
            @Override
            public void onLocationFailed() {

            }
        });
        // Location starts as soon as the views are bound, without any user action.
        locationManager.requestPermissionAndStart();

    }

    @Override
    public void finishActivity() {
        // Routed through onBackPressed so that closing from the header also asks for confirmation.
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are dropped, so a cancelled capture adds nothing to the
        // grid.
        if (resultCode != RESULT_OK)
            return;
        // 1001 is the request code passed by openCamera. The media scan broadcast makes the new
        // photo visible to other apps. The caption holds the file URI string, which is the same
        // form the pickers store.
        if (requestCode == 1001) { // capture new image
            if (cameraFile != null && cameraFile.exists()) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                GLImage image = new GLImage(cameraFile.getAbsolutePath());
                image.setCaption(Uri.fromFile(cameraFile).toString());
                imageAdapter.addImage(image);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; only the right button
        // finishes it, and the left button just dismisses the dialog.
        DialogUtils.showPinkConfirmDialog("是否退出编辑", "取消", "确定", new DialogClickListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                //重新开启定位
                if (TextUtils.isEmpty(locationText.getText().toString().trim())) {
                    locationText.setText("定位中");
                    locationText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5f));
                    locationClearView.setVisibility(View.GONE);
                    if (locationManager.isLocationStarted()) {
                        locationManager.destroy();
                    }
                    locationManager.requestPermissionAndStart();
                }
                break;

            case R.id.iv_clear_location:
                //清除定位
                locationManager.destroy();
                address = "";
                locationText.setText(address);
                locationText.setCompoundDrawablePadding(0);
                locationClearView.setVisibility(View.GONE);
                break;

            case R.id.view_visibility:
                //可见范围选择
                showVisibilityDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onHeadRightClick() {
        // A post is rejected only when the trimmed text is blank and the grid holds no images.
        // After that check, a selected video takes priority, then photos, then text alone, sent as
        // dynamic types 3, 2 and 1.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && imageAdapter.getImages().size() == 0) {
            ToastUtils.showToast("发布内容不能为空");
            return;
        }
        if (imageAdapter.hasSelectedImage()) {
            //发布视频动态
            publishVideo(imageAdapter.getSelectedImage());
        } else if (imageAdapter.getImages().size() > 0) {
            //发布图片动态
            publishImages(imageAdapter.getImages());
        } else {
            //发布文字动态
            publishDynamic("1", null, "", "");
        }
    }

    public final void initImageList() {
        imageAdapter = new ImageSelectAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        photoList.setLayoutManager(manager);
        photoList.addItemDecoration(new GridSpacesItemDecoration(4, DensityUtils.dip2px(this, 3f), false));
        photoList.setNestedScrollingEnabled(false);
        photoList.setAdapter(imageAdapter);
        // A null item is the add slot and opens the media menu. Items with a file size are played
        // in the video preview, using the same path for both arguments. Any other item opens the
        // image gallery at the tapped position.
        imageAdapter.setItemClickListener(new ItemClickListener<GLImage>() {
            @Override
            public void onItemClick(View view, GLImage item, int position) {
                if (item == null) {
                    showMediaChooser();
                } else {
                    if (item.hasFileSize()) {
                        VideoPreviewActivity.start(context, item.path, item.path);
                    } else {
                        previewImages(position);
                    }
                }
            }
        });
    }

    public final void showMediaChooser() {
        List<String> items = new ArrayList<>();
        items.add("选择视频(小于15S)");
        items.add("拍照");
        items.add("相册");
        items.add("取消");
        // The positions match the item list above. Position 3 ("取消") and any other value fall
        // through without action.
        DialogUtils.showOptionListDialog(items, 2, new ItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item, int position) {
                if (position == 0) {
                    pickVideo();
                } else if (position == 1) {
                    openCamera();
                } else if (position == 2) {
                    pickImages();
                }
            }
        });
    }

    public final void previewImages(int position) {
        //预览图片
        ArrayList<GLImage> imageList = imageAdapter.getImages();
        List<String> images = new ArrayList<>();
        for (GLImage image : imageList) {
            images.add(image.getPath());
        }
        // The tapped grid position is passed on as the index at which the gallery starts.
        ImageGalleryActivity.startGallery(this, images, position);
    }

    /**
     * Target file of the pending capture. It is read back in onActivityResult, so it must survive
     * until the camera returns.
     */
    public File cameraFile;

    /**
     * A capture is refused while a video is selected. Without camera permission the method only
     * requests it with code 123 and returns without launching the camera.
     */
    public void openCamera() {
        if (imageAdapter.hasSelectedImage()) {
            ToastUtils.showToast("图片和视频不能同时选择");
            return;
        }
        if (!EasyPermissions.hasPermissions(this, PermissionNames.CAMERA)) {
            EasyPermissions.requestPermissions(this, "拍照需要您的相机权限", 123, PermissionNames.CAMERA);
        } else {
            if (EaseCommonUtils.isSdcardExist()) {
                String rootPath = Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_DCIM
                        + File.separator + "Camera" + File.separator;
                // The file name is the current chat user plus the current millis, placed under
                // DCIM/Camera; mkdirs ensures the folder exists before the camera writes to it.
                // The camera gets a URI from EaseCompat.getUriForFile rather than a raw file path.
                cameraFile = new File(rootPath, EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
                cameraFile.getParentFile().mkdirs();
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                EaseCompat.getUriForFile(getAppContext(), cameraFile)), 1001);
            } else {
                Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void pickVideo() {
        // A video cannot be added while any photos are in the grid.
        if (imageAdapter.getImages().size() > 0) {
            ToastUtils.showToast("图片和视频不能同时选择");
            return;
        }
        AvatarPicker.getInstance().pickVideosWithLimit(this, 1, 15, new AvatarPicker.PhotoResultListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean b) {
                // Every returned Photo is converted, but only the first one is handed to
                // selectSingleImage, which puts the adapter into video mode as checked by
                // hasSelectedImage.
                if (photos.size() > 0) {
                    List<GLImage> images = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        Photo photo = photos.get(i);
                        GLImage image = new GLImage(photo.name, "", photo.path,
                                photo.time, photo.width, photo.height,
                                photo.size, photo.duration, photo.type);

                        image.setImageId(SystemClock.currentThreadTimeMillis());
                        image.setLocalPath("");
                        image.setThumbPath("");
                        image.setSelected(photo.selected);
                        image.setCaption(photo.uri.toString());
                        image.setEnabled(photo.selectedOriginal);
                        images.add(image);
                    }

                    imageAdapter.selectSingleImage(images.get(0));
                }
            }
        });
    }

    public final void pickImages() {
        if (imageAdapter.hasSelectedImage()) {
            ToastUtils.showToast("图片和视频不能同时选择");
            return;
        }
        // The current paths are passed as preselected so the picker opens with them ticked. The
        // result then replaces the whole grid via setImages, so anything unticked in the picker
        // disappears.
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (GLImage image : imageAdapter.getImages()) {
            selectedPaths.add(image.getPath());
        }
        AvatarPicker.getInstance().pickPhotosWithPreselected(this, 4, selectedPaths, new AvatarPicker.PhotoResultListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean b) {
                ArrayList<GLImage> images = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    Photo photo = photos.get(i);
                    GLImage image = new GLImage(photo.name, "", photo.path,
                            photo.time, photo.width, photo.height,
                            photo.size, photo.duration, photo.type);

                    image.setImageId(SystemClock.currentThreadTimeMillis());
                    image.setLocalPath("");
                    image.setThumbPath("");
                    image.setSelected(photo.selected);
                    image.setCaption(photo.uri.toString());
                    image.setEnabled(photo.selectedOriginal);
                    images.add(image);
                }
                imageAdapter.setImages(images);
            }
        });

    }

    public final void showVisibilityDialog() {
        List<String> items = new ArrayList<>();
        items.add("公开");
        items.add("我关注的人");
        items.add("我的粉丝");
        items.add("取消");
        DialogUtils.showOptionListDialog(items, 2, new ItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item, int position) {
                // Positions 0 to 2 map to visibility codes 1 to 3, and the chosen label is shown.
                // "取消" leaves the previous value.
                if (position == 0) {
                    visibility = 1;
                    //可见范围选择
                    visibilityView.setText(item);
                } else if (position == 1) {
                    visibility = 2;
                    visibilityView.setText(item);
                } else if (position == 2) {
                    visibility = 3;
                    visibilityView.setText(item);
                }

            }
        });
    }

    /**
     * Uploads every grid photo, then publishes only the keys the presenter reports as valid. For
     * example, with 4 files and 1 illegal, 3 keys are published after a removal toast; with 0
     * valid keys, nothing is published. The loading indicator stays up into publishDynamic, which
     * dismisses it on its own result.
     */
    public final void publishImages(List<GLImage> imageList) {
        ArrayList<String> filePaths = new ArrayList<>();
        for (GLImage image : imageList) {
            filePaths.add(image.getPath());
        }
        List<String> urls = new ArrayList<>();
        showLoading();
        uploader = new ImagesUploadPresenter(context, new ImagesUploadPresenter.UploadView() {
                @Override
                public void onUploadFinished(List<UploadKeyBean> validImages, List<UploadKeyBean> illegalImages) {
                    Log.d("PublishDynamicActivity", "onNext: publishImageDynamic：" + validImages.size() + ",illegalImages = " + illegalImages.size());
                    if (validImages.size() == 0) {
                        dismissLoading();
                        ToastUtils.showToast("禁止上传违规图片，请去除违规图片后再上传");
                        return;
                    }
                    if (validImages.size() != filePaths.size()) {
                        ToastUtils.showToast("包含违规图片，已去除");
                    }
                    for (UploadKeyBean image : validImages) {
                        urls.add(image.getKey());
                    }
                    publishDynamic("2", urls, "", "");
                }

                @Override
                public void onUploadFailed() {
                    dismissLoading();
                    ToastUtils.showToast("上传失败");
                }
            });
        uploader.uploadAll(filePaths);



    }

    public final void publishVideo(GLImage image) {
        showLoading();
        // Compresses and uploads the selected video. A success passes the uploaded URL and its
        // cover image (videoImg) into a type "3" publish. An error hides loading and shows either
        // a fixed message, when the text contains "违规", or the server message. onComplete does
        // nothing, because loading is dismissed elsewhere.
        UploadUtil.compressAndUploadVideo(image.path, new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                if (msg.contains("违规")) {
                    ToastUtils.showToast("禁止上传违规视频");
                } else {
                    ToastUtils.showToast(msg);
                }

            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> response) {
                Log.d("PublishDynamicActivity", "onNext: publishVideoDynamic：" + response.getData().getUrl());
                publishDynamic("3", null, response.getData().getUrl(), response.getData().getVideoImg());
            }
        });
    }

    public final void publishDynamic(String type, List<String> assetUrls, String videoUrl, String frameImage) {
        String content = contentEdit.getText().toString().trim();
        // The text path passes null and "", so it needs non-blank content. The photo path always
        // passes a list, even one built only from valid keys.
        if (TextUtils.isEmpty(content) && assetUrls == null && TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showToast("发布内容不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        //类型{1.文字2.图片3.视频}
        map.put("dynamicType", type);
        //可见范围{1.公开2.我关注的人可见3.我的粉丝可见}
        map.put("visible", visibility);
        if (!TextUtils.isEmpty(content)) {
            map.put("text", content);
        }
        if (assetUrls != null && assetUrls.size() > 0) {
            map.put("albumUrls", assetUrls);
            // Width and height come from the first image in the adapter, not from an uploaded key.
            GLImage image = imageAdapter.getImages().get(0);
            map.put("width",image.width);
            map.put("height",image.height);

        }

        if (!TextUtils.isEmpty(videoUrl)) {
            map.put("videoUrl", videoUrl);
            map.put("frameImg", frameImage);

            // The video size is read from the local file of the selected item, with index 0 as the
            // width and index 1 as the height.
            int[] imageSize = ImageSizeUtils.getImageSize(imageAdapter.getSelectedImage().path);
            map.put("width", imageSize[0]);
            map.put("height", imageSize[1]);
        }
        if (!TextUtils.isEmpty(address)) {
            map.put("address", address);
        }
        // On success the user is told the post awaits review, and RESULT_OK lets the caller react
        // before the screen finishes. On error loading is hidden and the screen stays open for a
        // retry.
        showLoading();
        httpClient.submitParams(map, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean response) {
                Log.d("PublishDynamicActivity", "onNext: " + response);
                dismissLoading();
                ToastUtils.showToast("动态发布成功，请耐心等待审核");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
