/*
 * A singleton that handles picking images and videos for whatever activity is current. A list
 * dialog starts the camera or gallery intent once permissions are granted, the EasyPhotos builders
 * pass selections to a PhotoResultListener, and uCrop crops into a file named with a timestamp.
 * The upload path starts in startUpload, which stores the listener and the limit. It then opens an
 * album sized by the rows UserManager already holds, turns each chosen Photo into a RowsBean and
 * starts one upload per row. Shared counters track finished and successful uploads, so
 * finishUpload acts only after every upload has reported back. It then re-adds the placeholder row
 * and hands the list to the listener.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PathUtils;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.ColorRes2;
import app.api.DialogUtils;
import app.api.GlideImageLoader;
import app.api.LogUtils;
import app.api.PermissionHandler;
import app.api.PermissionNames;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.UserManager;
import app.api.listener.ItemClickListener;
import app.listener.UploadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AvatarPicker {
    /**
     * Created lazily by getInstance, so every caller shares one picker and all of its state
     * fields.
     */
    public static AvatarPicker instance;
    /**
     * The camera and gallery intents are started with these codes, so their results come back
     * under them; each code is generated once, when the class loads.
     */
    public static final int CAMERA_REQUEST_CODE = EasyPermissions.generateRequestCode();
    public static final int ALBUM_REQUEST_CODE = EasyPermissions.generateRequestCode();

    /**
     * Set by launchCamera. When null, getCameraUri and getCameraFile rebuild them from the path
     * saved in PrefsStore.
     */
    public Uri cameraUri;
    public File cameraFile;
    public UploadListener uploadListener;//上传结果监听器
    /**
     * The placeholder row, with type 1001. It is left out of the pick limit and appended again
     * after uploads; contains and remove find it through RowsBean's equals.
     */
    public RowsBean placeholderBean;

    /**
     * Computed in pickAndUploadPhotos from maxCount and the rows already held; it is the count
     * handed to the album.
     */
    public int remainingCount = 0;//剩余最大允许数
    public int maxCount;//最大允许数
    /**
     * uploadTotal, uploadedCount and uploadSuccessCount are reset for each batch in uploadRows,
     * and finishUpload compares them.
     */
    public volatile int uploadTotal;//选中图片总数
    public volatile int uploadedCount = 0;//已上传图片数
    private volatile int uploadSuccessCount = 0;

    /**
     * The null check is repeated inside the lock, so two threads arriving together still create
     * only one instance.
     */
    public static AvatarPicker getInstance() {
        if (instance == null) {
            synchronized (AvatarPicker.class) {
                if (instance == null) {
                    instance = new AvatarPicker();
                }
            }
        }
        return instance;
    }

    //弹出图片选择对话框
    public void showPickerDialog() {
        // Positions follow this order: 0 starts the camera and 1 opens the gallery. Position 2
        // (cancel) matches no branch, so it starts nothing.
        List<String> dataBeans = new ArrayList<>();
        dataBeans.add("相机");
        dataBeans.add("相册");
        dataBeans.add("取消");
        DialogUtils.showListDialog(dataBeans, new ItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String data, int position) {
                if (position == 0) {
                    AvatarPicker.this.launchCamera();
                } else if (position == 1) {
                    AvatarPicker.this.openGallery();
                }
            }
        });
    }

    //照相机
    public final void launchCamera() {
        // The name is the external storage root plus the current millis, as in
        // <root>/<millis>.jpg. The path is saved under "cameraPathName" so getCameraFile can
        // rebuild the file later.
        String cameraPathName = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg";
        PrefsStore.getDefault().putString("cameraPathName", cameraPathName);
        cameraFile = new File(cameraPathName);
        // The uri is built before permission is asked. fileToUri throws NullPointerException if
        // there is no current activity.
        Activity activity = ActivityStackManager.getInstance().getActivity();
        cameraUri = fileToUri(activity, cameraFile);

        // If the current activity does not implement PermissionHandler, no intent is started and
        // no message is shown.
        if (activity instanceof PermissionHandler) {
            ((PermissionHandler) activity).requestPermissions2(new PermissionHandler.PermissionCallback() {
                @Override
                public void agreeAllPermission() {
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera app write the full-size image to cameraUri,
                    // rather than returning only a thumbnail in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // 判断是否有相机,如果有就打开相机，反之提示
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    } else {
                        LogUtils.log("  相机开启失败 ");
                        ToastUtils.showToast("  相机开启失败 ");
                    }
                }
            }, "修改头像需要您授予相机相关权限", PermissionNames.PERMISSIONS);
        }
    }

    //打开相册
    public void openGallery() {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // As in launchCamera, nothing happens unless the current activity implements
        // PermissionHandler.
        if (activity instanceof PermissionHandler) {
            ((PermissionHandler) activity).requestPermissions2(new PermissionHandler.PermissionCallback() {
                @Override
                public void agreeAllPermission() {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
                }
            }, "修改头像需要您授予相关权限", PermissionNames.PERMISSIONS);
        }
    }

    public Uri getCameraUri() {
        if (cameraUri == null) {
            // Rebuilt from getCameraFile, which falls back to the saved path, and from the current
            // activity.
            cameraUri = fileToUri(ActivityStackManager.getInstance().getActivity(), getCameraFile());
        }
        return cameraUri;
    }

    public File uriToFile(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = ActivityStackManager.getInstance().getActivity().managedQuery(uri, proj, null, null, null);
        String actual_image_path;
        if (actualimagecursor == null) {
            actual_image_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            actual_image_path = actualimagecursor.getString(actual_image_column_index);
        }
        return new File(actual_image_path);
    }

    public File getCameraFile() {
        if (cameraFile == null) {
            // Reads the path that launchCamera stored under the same key.
            String cameraPathName = PrefsStore.getDefault().getString("cameraPathName");
            cameraFile = new File(cameraPathName);
        }
        return cameraFile;
    }

    //获取文件uri
    public final Uri fileToUri(Activity activity, File file) {
        // A null activity or a null file fails right away with NullPointerException.
        if (activity == null || file == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            Context context = activity.getApplicationContext();
            String authority = activity.getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(context, authority, file);
        }
    }

    //裁剪图片
    public static String cropImage(Activity activity, Uri sourceUri, int requestCode, float ratioX, float ratioY) {
        // Crops go to <root>/image/crop, and the directory is created if missing. The method
        // returns the absolute output path at once, so the caller can read the file when the crop
        // result arrives under requestCode.
        String path = PathUtils.join(Utils.getRootDir(), "image/crop");
        File imageOutFile = new File(path);
        if (!imageOutFile.exists()) {
            imageOutFile.mkdirs();
        }
        File outputFile = new File(imageOutFile, "crop_" + System.currentTimeMillis() + ".jpg");
        String outputFileName = outputFile.getAbsolutePath();
        Uri destinationUri = Uri.fromFile(outputFile);
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        UCrop.Options options = new UCrop.Options();
        // Scale and rotate gestures are allowed. With the bottom controls hidden and free-style
        // crop off, the user cannot change the ratio passed as ratioX:ratioY; for example, 1 and 1
        // gives a square crop under a circular dim layer.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setHideBottomControls(Boolean.TRUE);
        options.setToolbarColor(ContextCompat.getColor(activity, ColorRes2.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(activity, ColorRes2.colorPrimary));
        options.setCircleDimmedLayer(Boolean.TRUE);
        options.setFreeStyleCropEnabled(Boolean.FALSE);
        options.setShowCropGrid(Boolean.FALSE);
        // Caps the output at 1080 px per side; a 3000x3000 crop is written as 1080x1080.
        uCrop.withMaxResultSize(1080, 1080);
        uCrop.withOptions(options);
        uCrop.withAspectRatio(ratioX, ratioY);
        uCrop.start(activity, requestCode);
        return outputFileName;
    }

    // 选择视频并返回
    public void pickVideo(Activity activity, int maxCount, final PhotoResultListener listener) {
        //定义回调接口
        final SelectCallback albumResultCallback = new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> data, boolean selectedOriginal) {
                if (listener != null) {
                    listener.onResult(data, selectedOriginal);
                }
            }
        };
        // Builds the video picker: EasyPhotos with its camera flag set to true, the video filter,
        // and a limit of maxCount. The selection goes to listener only if it is not null.
        AlbumBuilder builder = EasyPhotos.createAlbum(activity, true,
                GlideImageLoader.getInstance());
        builder.setFileProviderAuthority(activity.getPackageName() + ".fileprovider");
        builder.setCount(maxCount);//选择张数
        builder.setPuzzleMenu(false);
        builder.setCleanMenu(false);
        builder.filter(new String[]{"video"});
        builder.start(albumResultCallback);
    }

    /**
     * Every picking method here forwards the EasyPhotos result unchanged: the chosen Photo list
     * and whether the user chose to send originals.
     */
    public interface PhotoResultListener {
        void onResult(ArrayList<Photo> data, boolean selectedOriginal);
    }

    public void pickPhotos(int type, int maxCount, final PhotoResultListener listener) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // Type 0 picks photos and type 1 picks videos; any other value starts nothing.
        if (type == 0) {
            pickPhotosInActivity(activity, maxCount, listener);
        } else if (type == 1) {
            pickVideo(activity, maxCount, listener);
        }
    }

    // 在活动中得到多张照片
    public void pickPhotosInActivity(Activity activity, int maxCount, final PhotoResultListener listener) {
        // Unlike the other builders, the camera flag is false and no type filter is set.
        AlbumBuilder builder = EasyPhotos.createAlbum(activity, false,
                GlideImageLoader.getInstance());
        builder.setFileProviderAuthority(activity.getPackageName() + ".fileprovider");
        builder.setCount(maxCount);//选择张数
        builder.setPuzzleMenu(false);
        builder.setCleanMenu(false);
        //定义回调接口
        final SelectCallback albumResultCallback = new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> data, boolean selectedOriginal) {
                if (listener != null) {
                    listener.onResult(data, selectedOriginal);
                }
            }
        };
        builder.start(albumResultCallback);
    }

    //或则相册 或则相机
    public void pickPhotosWithOption(boolean isAlbum, int maxCount, final PhotoResultListener listener) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // When isAlbum is true the album gets the camera flag and camera location 0. Otherwise the
        // setup is the same as pickPhotosInActivity.
        if (isAlbum) {
            //定义回调接口
            final SelectCallback albumResultCallback = new SelectCallback() {
                @Override
                public void onResult(ArrayList<Photo> data, boolean selectedOriginal) {
                    if (listener != null) {
                        listener.onResult(data, selectedOriginal);
                    }
                }
            };
            AlbumBuilder builder = EasyPhotos.createAlbum(activity, true,
                    GlideImageLoader.getInstance());
            builder.setFileProviderAuthority(activity.getPackageName() + ".fileprovider");
            builder.setCameraLocation(0);
            builder.setCount(maxCount);
            builder.setPuzzleMenu(false);
            builder.setCleanMenu(false);
            builder.start(albumResultCallback);
        } else {
            // 在活动中得到多张照片
            AlbumBuilder builder = EasyPhotos.createAlbum(activity, false,
                    GlideImageLoader.getInstance());
            builder.setFileProviderAuthority(activity.getPackageName() + ".fileprovider");
            builder.setCount(maxCount);//选择张数
            builder.setPuzzleMenu(false);
            builder.setCleanMenu(false);
            //定义回调接口
            final SelectCallback albumResultCallback = new SelectCallback() {
                @Override
                public void onResult(ArrayList<Photo> data, boolean selectedOriginal) {
                    if (listener != null) {
                        listener.onResult(data, selectedOriginal);
                    }
                }
            };
            builder.start(albumResultCallback);
        }
    }

    //显示已选中
    public void pickPhotosWithPreselected(Activity activity, int maxCount, ArrayList<String> paths, final PhotoResultListener listener) {
        AlbumBuilder builder = EasyPhotos.createAlbum(activity, true,
                GlideImageLoader.getInstance());
        builder.setFileProviderAuthority(activity.getPackageName() + ".fileprovider");
        builder.setCameraLocation(0);
        // The given paths are shown as already selected when the album opens.
        builder.setSelectedPhotoPaths(paths);//选中的图片
        builder.setCount(maxCount);//选择张数
        builder.setPuzzleMenu(false);
        builder.setCleanMenu(false);
        //定义回调接口
        final SelectCallback albumResultCallback = new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> data, boolean selectedOriginal) {
                if (listener != null) {
                    listener.onResult(data, selectedOriginal);
                }
            }
        };
        builder.start(albumResultCallback);
    }

    //视频相册
    public void pickVideosWithLimit(Activity activity, int maxCount, int durations, final PhotoResultListener listener) {
        AlbumBuilder builder = EasyPhotos.createAlbum(activity, true,
                GlideImageLoader.getInstance());
        builder.setFileProviderAuthority(activity.getPackageName() + ".fileprovider");
        builder.setCount(maxCount);
        builder.setVideoMaxSecond(durations);// 限定选取的视频时长
        builder.setPuzzleMenu(false);
        builder.setCleanMenu(false);
        builder.filter(new String[]{"video"});
        //定义回调接口
        final SelectCallback albumResultCallback = new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> data, boolean selectedOriginal) {
                if (listener != null) {
                    listener.onResult(data, selectedOriginal);
                }
            }
        };
        builder.start(albumResultCallback);
    }

    //打开相册添加图片,限制数图片上传的最大限制
    public void startUpload(int maxCount,UploadListener listener) {
        // The listener and limit must be set before picking, because the pick callback and
        // finishUpload read both.
        this.uploadListener = listener;
        setMaxCount(maxCount);
        pickAndUploadPhotos();
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public final void pickAndUploadPhotos() {
        //添加占位图
        placeholderBean = new RowsBean();
        placeholderBean.setType("1001");
        placeholderBean.setAlbumUrl("local_url");
        placeholderBean.setPath("local_path");

        //最大图片数减去已添加图片数量,占位图不计入
        List<RowsBean> applyImages = UserManager.getInstance().getRows();
        // The placeholder is not counted against the limit. With maxCount 9 and 4 rows that
        // include the placeholder, 9 - 4 + 1 = 6 can be picked; with 3 rows and no placeholder, 9
        // - 3 = 6 as well.
        remainingCount =
                maxCount - applyImages.size() + (applyImages.contains(placeholderBean) ? 1 : 0);
        // getInstance returns this same singleton, so the callback shares this object's counters
        // and placeholder.
        AvatarPicker.getInstance().pickPhotos(0, remainingCount, new PhotoResultListener() {
            @Override
            public void onResult(ArrayList<Photo> data, boolean selectedOriginal) {
                List<RowsBean> newList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    Photo photo = data.get(i);
                    RowsBean bean = new RowsBean();
                    // The id is the current millis plus the index, so rows in one batch get
                    // distinct ids, for example base, base+1 and base+2.
                    bean.setId(System.currentTimeMillis() + i);
                    // The album url and status start empty; a successful upload passes the server
                    // url to updateRowStatus.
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
                    newList.add(bean);
                }
                // An empty selection gives an empty list. No upload starts, so finishUpload is
                // never reached and the listener is not called.
                uploadRows(newList);
            }
        });
    }

    //上传图片
    public final void uploadRows(List<RowsBean> newList) {
        // The counters are reset first, so finishUpload counts only this batch.
        uploadedCount = 0;
        uploadSuccessCount = 0;
        final List<RowsBean> oldList = UserManager.getInstance().getRows();
        // The placeholder is taken out of the list that getRows returns while uploads run;
        // finishUpload adds it back at the end.
        if (oldList.contains(placeholderBean)) {
            oldList.remove(placeholderBean);
        }
        // finishUpload waits until uploadedCount reaches this total.
        uploadTotal = newList.size();
        for (int i = 0; i < newList.size(); i++) {
            final RowsBean row = newList.get(i);
            // One upload starts per row without waiting for the earlier ones, so callbacks can
            // arrive in any order.
            ApiClient.getInstance().uploadImage(10002, new File(row.path),
                    new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
                        @Override
                        public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> response) {
                            // Only the response code "200" counts: the row is added to UserManager
                            // and marked successful with the returned url. Any other code adds
                            // nothing here.
                            if (TextUtils.equals(response.getCode(), String.valueOf(200))) {
                                UserManager.getInstance().addRow(row);
                                uploadSuccessCount += 1;
                                //设置状态为成功
                                UserManager.getInstance().updateRowStatus(true, row, response.getData().getUrl());
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Both onComplete and onError advance uploadedCount, so the batch ends
                            // whichever way each upload finishes. onError also passes its message
                            // on to be shown.
                            uploadedCount += 1;
                            finishUpload();
                        }

                        @Override
                        public void onError(String failMsg) {
                            uploadedCount += 1;
                            finishUpload(failMsg);
                        }
                    });
        }
    }

    //上传结束
    public final void finishUpload() {
        finishUpload("");
    }

    public final void finishUpload(String message) {
        // Only the call that brings uploadedCount up to uploadTotal goes on. With 3 rows, the
        // first two calls do nothing and the third finishes the batch.
        if (uploadTotal == uploadedCount) {
            List<RowsBean> applyImages = UserManager.getInstance().getRows();
            //显示错误信息
            if (uploadSuccessCount < uploadTotal) {
                // Shown when at least one upload failed. An empty message, as always sent from
                // onComplete, falls back to the default text.
                ToastUtils.showToast(TextUtils.isEmpty(message) ? "图片检测不通过或检测超时,不予显示" : message);
            }
            //添加占位图
            if (applyImages.size() <= maxCount && !applyImages.contains(placeholderBean)) {
                applyImages.add(placeholderBean);
            }
            if (uploadListener != null) {
                uploadListener.onRowsChanged(applyImages);
            }
        }
    }
}
