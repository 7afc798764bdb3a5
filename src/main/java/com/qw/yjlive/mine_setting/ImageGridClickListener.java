/*
 * Handles taps on the feedback screen's picture tiles: the add tile opens the photo picker,
 * limited by the activity's maximum, and a picture opens the preview/delete menu.
 */
package com.qw.yjlive.mine_setting;

import android.text.TextUtils;
import android.view.View;

import app.device.AvatarPicker;

import java.util.List;

/**
 * 点击图片事件处理
 */
public class ImageGridClickListener implements View.OnClickListener {

    public final FeedBackActivity activity;
    public final List paths;

    public ImageGridClickListener(FeedBackActivity activity, List paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void onClick(View view) {
        String path = (String) view.getTag();
        if (TextUtils.equals("local", path)) {
            //最多选择4张
            int maxSize = activity.maxImages - paths.size() + 1;
            AvatarPicker.getInstance().pickPhotosInActivity(activity, maxSize, new PhotoPickCallback(this));
        } else {
            //预览或删除
            activity.showImageMenu(path);
        }
    }
}
