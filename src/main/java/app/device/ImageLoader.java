/*
 * Keeps one Picasso for the whole process, with an OkHttp3 downloader caching under the external
 * cache folder "picasso-pic-cache". It draws images as circles, center-cropped to a square sized
 * in dp. The static picasso field is only filled in by buildPicasso, which the constructor calls,
 * so an ImageLoader must exist before any display method runs.
 */
package app.device;

import android.text.TextUtils;
import android.widget.ImageView;

import com.qw.commonutilslib.Utils;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.api.DrawableIds;

import java.io.File;

public class ImageLoader {
  public static class InstanceHolder {
    public final static ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
      return instance;
    }
  }

  public static volatile ImageLoader instance;

  public static ImageLoader getInstance() {
    // Reading the holder's field first initialises the holder class, which constructs the one
    // ImageLoader and so builds Picasso.
    instance = InstanceHolder.getInstance();
    return instance;
  }

  public ImageLoader() {
    buildPicasso();
  }

  //缓存文件
  public final File getCacheDirectory() {
    // The directory is created on first use if it is missing.
    File cacheDir = new File(Utils.getApp().getExternalCacheDir(), "picasso-pic-cache");
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static volatile Picasso picasso;

  public Picasso getPicasso() {
    return buildPicasso();
  }

  /**
   * Builds Picasso only while the field is null; later calls return the same object.
   */
  public final Picasso buildPicasso() {
    if (picasso == null) {
      Picasso.Builder builder = new Picasso.Builder(Utils.getApp());
      builder.downloader(new OkHttp3Downloader(getCacheDirectory()));
      picasso = builder.build();
    }
    return picasso;
  }

  public void displayImage(ImageView imageView, String imgUrl) {
    // The image is sized 48 dp unless displayImageWithSize is called directly.
    displayImageWithSize(imageView, imgUrl, 48);
  }

  public void displayImage(ImageView imageView, int drawableResId) {
    displayImageWithSize(imageView, drawableResId, 48);
  }

  // 圆形资源
  public void displayImageWithSize(ImageView imageView, int drawableResId, int size) {
    RequestCreator imageRequest = picasso.load(drawableResId);
    imageRequest.transform(new CircleImageTransformation());
    // Width and height are the same dp size converted to pixels, so the circle transform is
    // applied to a square image.
    imageRequest.resize(DensityUtils.dpToPx(size), DensityUtils.dpToPx(size));
    imageRequest.centerCrop();
    imageRequest.into(imageView);
  }

  public void displayImageWithSize(ImageView imageView, String imgUrl, int size) {
    if (picasso != null) {
      // A null or empty url shows the default avatar drawable, with the same circle, crop and
      // size. When picasso is still null, nothing is loaded.
      if (TextUtils.isEmpty(imgUrl)) {
        RequestCreator imageRequest = picasso.load(DrawableIds.icon_default_woman);//默认头像
        imageRequest.transform(new CircleImageTransformation());
        imageRequest.centerCrop();
        imageRequest.resize(DensityUtils.dpToPx(size), DensityUtils.dpToPx(size));
        imageRequest.into(imageView);
      } else {
        RequestCreator imageRequest = picasso.load(imgUrl);
        imageRequest.transform(new CircleImageTransformation());
        imageRequest.centerCrop();
        imageRequest.resize(DensityUtils.dpToPx(size), DensityUtils.dpToPx(size));
        imageRequest.into(imageView);
      }
    }
  }
}
