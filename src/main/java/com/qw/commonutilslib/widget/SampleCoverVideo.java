/*
 * Each constructor adds the cover after the base constructor has run, so mThumbImageViewLayout
 * already exists; loadCoverImage and setCoverImageScaleType then act on that one ImageView.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player with a cover picture, shown over the video until it plays.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private ImageView coverImage;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initCover(context);
    }

    public SampleCoverVideo(Context context) {
        super(context);
        initCover(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 puts the cover beneath any other views in the thumb layout, and MATCH_PARENT
        // makes it fill that layout.
        mThumbImageViewLayout.addView(coverImage, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the cover from url; res shows while it loads and when it fails.
     */
    public void loadCoverImage(String url, int res) {
        // Using the application context ties the load to the app rather than to the screen; each
        // call replaces the previous request on coverImage.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().placeholder(res).error(res))
                .into(coverImage);
    }

    public void setCoverImageScaleType(ImageView.ScaleType scaleType) {
        // Overrides the CENTER_CROP set in initCover.
        coverImage.setScaleType(scaleType);
    }
}
