package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.setting.Setting;

/**
 * Stand-in for the EasyPhotos album picker (not served here), written from the app's calls. There
 * is no album screen: AlbumBuilder.start "picks" the newest files of the pick folder (see
 * AlbumBuilder), so a run or a test chooses what is picked by putting files there.
 */
public final class EasyPhotos {

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        Setting.imageEngine = imageEngine;
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }
}
