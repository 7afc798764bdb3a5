/*
 * Adds the picked photos to the feedback screen's shared path list, updates the count and redraws
 * the tiles.
 */
package com.qw.yjlive.mine_setting;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import app.device.AvatarPicker;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 选择多个图片
 */
public class PhotoPickCallback implements AvatarPicker.PhotoResultListener {

    public final ImageGridClickListener listener;

    public PhotoPickCallback(ImageGridClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ArrayList<Photo> photos, boolean followSource) {
        // The add tile is taken out first so the new uris follow the earlier pictures, and the
        // count then covers pictures only; the tile returns at the end only below four. E.g. 1
        // picture plus 2 picked shows 3/4 and gets the tile back.
        if (listener.paths.contains("local")) {
            listener.activity.removeMatchingItems(listener.paths, "local");
        }
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = photos.get(i);
            listener.paths.add(photo.uri.toString());
        }
        listener.activity.imageCountView.setText(MessageFormat.format("{0}/4", listener.paths.size()));
        if (listener.paths.size() < 4 && !listener.paths.contains("local")) {
            listener.paths.add("local");
        }
        listener.activity.renderImages(listener.paths);
    }
}
