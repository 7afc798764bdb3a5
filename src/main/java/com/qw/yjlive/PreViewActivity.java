/*
 * Shows a full-screen preview of one media item that the caller passes in as JSON under the
 * "preVideo" extra. loadData turns that JSON into a RowsBean and hands it to loadMedia. loadMedia
 * picks one of three views: the zoomable photoView, the tiled longPhotoView, or photoView with a
 * play button on top for videos. The play button sends the content uri to another app through an
 * ACTION_VIEW intent, which startViewIntent builds.
 */
package com.qw.yjlive;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.setting.Setting;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.RowsBean;

import app.api.LogUtils;
import app.api.StatusBarUtils;
import app.device.ImageLoader;

/**
 * 图片预览,视频预览
 */
public class PreViewActivity extends BaseActivity {
  public SubsamplingScaleImageView longPhotoView;//长图
  public ImageView playButton;//自定义播放按钮
  public PhotoView photoView;//普通图片

  @Override
  public void initWindow() {
    // The window flag hides the status bar first, and StatusBarUtils then adjusts it for this
    // activity.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    StatusBarUtils.setupStatusBar(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_repeat_viwe_item;
  }

  @Override
  public void loadData() {
    // Gson builds the RowsBean from the "preVideo" JSON string, and loadMedia receives that object
    // as is.
    Bundle b = getIntent().getExtras();
    String preVideo = b.getString("preVideo");
    RowsBean rowsBean = new Gson().fromJson(preVideo, RowsBean.class);
    loadMedia(rowsBean);
  }

  @Override
  public void findView(View view) {
    longPhotoView = view.findViewById(R.id.iv_long_photo);
    photoView = view.findViewById(R.id.iv_photo_view);
    playButton = view.findViewById(R.id.iv_play);
  }

  public final void loadMedia(RowsBean photo) {
    LogUtils.debug("photo==" + new Gson().toJson(photo));
    String url = photo.getAlbumUrl();
    String uri = photo.getUri();
    // The method stops early only when both sources are empty; the views then keep their layout
    // visibility and get no listeners.
    if (TextUtils.isEmpty(url) && TextUtils.isEmpty(uri)) {
      LogUtils.debug("异常数据，uri和url都为空");
      return;
    }
    // The url goes to Picasso first; when a uri is also set, the branch below hides photoView and
    // reloads it from the uri, so the uri wins.
    if (!TextUtils.isEmpty(url)) {
      photoView.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().getPicasso().load(url).into(photoView);
    }
    if (!TextUtils.isEmpty(uri)) {
      final Uri mediaUri = Uri.parse(uri);
      String path = photo.getPath();
      final String mediaType = photo.getType();
      // The cast to double keeps the fraction, e.g. 3000/1000 = 3.0 picks the long view and
      // 1920/1080 ≈ 1.78 picks photoView; a 0 width gives Infinity (long view), and 0/0 gives NaN,
      // which fails the > 2.3 test and falls to photoView.
      double v = (double) photo.getHeight() / photo.getWidth();//控制长图
      // All three views are hidden first, so only the one chosen below becomes visible.
      playButton.setVisibility(View.GONE);
      photoView.setVisibility(View.GONE);
      longPhotoView.setVisibility(View.GONE);

      // Any type containing "video" shows a thumbnail plus the play button instead of playing in
      // place.
      if (mediaType.contains("video")) {
        playButton.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.VISIBLE);
        Setting.imageEngine.loadPhoto(photoView.getContext(), mediaUri, photoView);
        playButton.setOnClickListener(view -> launchExternalViewer(PreViewActivity.this,mediaUri, mediaType));

      } else {
        // A gif is detected by the suffix of either the path or the type, and goes through the
        // animated loader.
        if (path.endsWith("gif") || mediaType.endsWith("gif")){
          photoView.setVisibility(View.VISIBLE);
          Setting.imageEngine.loadGif(photoView.getContext(), mediaUri, photoView);
        }else {
          if (!(v > 2.3)){
            photoView.setVisibility(View.VISIBLE);
            Setting.imageEngine.loadPhoto(photoView.getContext(), mediaUri, photoView);
          }else {
            longPhotoView.setVisibility(View.VISIBLE);
            // The long view loads from the file path, not from mediaUri.
            longPhotoView.setImage(ImageSource.uri(path));
          }
        }
      }
    }
    longPhotoView.setOnClickListener(view -> {

    });
    photoView.setOnClickListener(view -> {

    });
    longPhotoView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener(){
      @Override
      public void onScaleChanged(float newScale, int origin) {

      }
      @Override
      public void onCenterChanged(PointF newCenter, int origin) {

      }
    });
    // Zoom is reset to 1.0 on each load.
    photoView.setScale(1.0f);
    photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
      @Override
      public void onScaleChange(float scaleFactor, float focusX, float focusY) {

      }
    });
  }
  public final void startViewIntent(Uri uri,String type){
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // From API 24 on, the receiving app needs these grant flags to open a content uri owned by
    // this app.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
    intent.setDataAndType(uri,type);
    startActivity(intent);
  }

  public static void launchExternalViewer(PreViewActivity preViewActivity,Uri contentUri, String type) {
    preViewActivity.startViewIntent(contentUri,type);
  }

}
