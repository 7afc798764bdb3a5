/*
 * Main-thread task that puts an already downloaded bitmap into the image view held by the
 * AvatarLoader that created it.
 */
package com.qw.commonutilslib.holders;

import android.graphics.Bitmap;

import app.callback.SimpleTask;

class AvatarUpdater implements SimpleTask {
    private final Bitmap bitmap;
    private final AvatarLoader loader;

    public AvatarUpdater(AvatarLoader avatarLoader, Bitmap bitmap) {
        this.loader = avatarLoader;
        this.bitmap = bitmap;
    }

    @Override
    public void doSomething() {
        loader.view.setImageBitmap(this.bitmap);
    }
}
