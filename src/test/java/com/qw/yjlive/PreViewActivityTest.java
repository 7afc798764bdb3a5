/*
 * Uploads a picture to the backend and puts its URL, inside a RowsBean serialised with Gson, under
 * "preVideo" in the intent for PreViewActivity. The test then checks that the photo view is shown,
 * the play icon hidden, and that the picture arrives unzoomed once the clock has run. The class
 * runs in Robolectric's native graphics mode so images are really drawn.
 */
package com.qw.yjlive;

import static com.qw.yjlive.dynamic.DynamicTestSupport.png;
import static com.qw.yjlive.dynamic.DynamicTestSupport.upload;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.yjlive.home.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.User;

/** One album picture in full (PreViewActivity), opened the way 我的相册 opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreViewActivityTest {

    @Test
    public void showsTheAlbumPictureFromTheServer() throws Exception {
        // The backend must be up before newUser and the upload reach it.
        HomeTestSupport.startBackend();
        User me = newUser("1", "小雪");
        // The upload uses my server token before the app is signed in; the returned URL is the one
        // the screen must load.
        String url = upload(signIn(me), "album.png", png(80, 60, 0x22aa44));
        signInApp(me);

        RowsBean bean = new RowsBean();
        // Only albumUrl is set; with no video in the bean the screen is expected to show the photo
        // view and hide the play button, as asserted below.
        bean.setAlbumUrl(url);
        Bundle bundle = new Bundle();
        bundle.putString("preVideo", new Gson().toJson(bean));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewActivity.class).putExtras(bundle);
        PreViewActivity activity = Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();

        PhotoView photo = activity.findViewById(R.id.iv_photo_view);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_play).getVisibility());
        // The picture is fetched asynchronously, so the clock is run until the view has a
        // drawable.
        runClockUntil("picture loaded", () -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
        // A scale of exactly 1.0 means the picture opens unzoomed.
        assertEquals(1.0f, photo.getScale(), 0f);
    }
}
