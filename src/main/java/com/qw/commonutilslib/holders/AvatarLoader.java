/*
 * Runnable meant for a worker thread: it downloads a blurred bitmap for the URL and, only when
 * that yields a bitmap, posts an AvatarUpdater to the main thread to show it in the target view.
 */
package com.qw.commonutilslib.holders;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.api.BitmapBlur;
import app.api.UserManager;

class AvatarLoader implements Runnable {

    private final String url;
    /**
     * Package-private so AvatarUpdater can set the image on this view.
     */
    final ImageView view;

    public AvatarLoader(MinePageFansVisitorHolder holder, String url, ImageView iv) {
        this.url = url;
        this.view = iv;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapBlur.downloadBlurredBitmap(url, 100);
        if (bitmap != null) {
            UserManager.getInstance().postToMain(new AvatarUpdater(this, bitmap));
        }
    }
}
