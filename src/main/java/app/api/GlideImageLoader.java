/*
 * Implements the ImageEngine callbacks on top of Glide and hands out one shared instance through
 * getInstance. The three display methods start an asynchronous load tied to the given context's
 * lifecycle and put the result into the ImageView. getCacheBitmap instead waits for the decoded
 * bitmap and returns it.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Singleton adapter that loads images through Glide for the ImageEngine interface.
 */
public class GlideImageLoader implements ImageEngine {
    public static GlideImageLoader instance;

    /**
     * The instance is checked once without a lock and again inside the class lock, so callers that
     * race on the first call construct only one loader.
     */
    public static GlideImageLoader getInstance() {
        if(instance == null) {
            synchronized(GlideImageLoader.class) {
                if(instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }
    @Override
    public void loadPhoto(@NonNull Context context, @NonNull Uri imageUri, @NonNull ImageView imageView) {
        Glide.with(context).load(imageUri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri imageUri, @NonNull ImageView imageView) {
        // asBitmap decodes the GIF as a still image instead of an animation, and no cross-fade is
        // applied.
        Glide.with(context).asBitmap().load(imageUri).into(imageView);
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull Uri imageUri, @NonNull ImageView imageView) {
        Glide.with(context).asGif().load(imageUri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri imageUri, int width, int height) throws Exception {
        // submit(width, height) requests that size, and get() blocks the calling thread until the
        // load ends; a failed load surfaces as the thrown exception.
        return Glide.with(context).asBitmap().load(imageUri).submit(width, height).get();
    }
}
