package com.huantansheng.easyphotos.setting;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Stand-in (EasyPhotos): the album's shared settings; imageEngine is the loader handed to the last
 * EasyPhotos.createAlbum, which the app's preview screens also load pictures with.
 */
public class Setting {

    public static ImageEngine imageEngine = null;

    private Setting() {
    }
}
