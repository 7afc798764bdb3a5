/*
 * Full-screen image viewer that hosts a single ImageGalleryFragment in R.id.fl_image. Callers
 * either use startGallery with a list and a start position, or pass one "url" extra, which takes
 * precedence over the list. On recreation the fragment manager has already restored the fragment,
 * so only the exit listener is reattached instead of adding a second copy. Leaving goes through
 * finish, which suppresses the exit animation.
 */
package com.qw.yjlive.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.hyphenate.easeui.R;

import app.api.StatusBarUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 查看大图
 */
public class ImageGalleryActivity extends AppCompatActivity implements ImageGalleryFragment.ExitListener {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the application.
     * The list must itself be Serializable, for example an ArrayList, or the cast fails.
     */
    public static final void startGallery(Context context, List<String> list, int position) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("position", position);
        intent.putExtra("list", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.activity_img_gallery);
        List<String> list = (List<String>) getIntent().getSerializableExtra("list");
        String url = getIntent().getStringExtra("url");
        int position = getIntent().getIntExtra("position", 0);
        ImageGalleryFragment fragment;
        if (!TextUtils.isEmpty(url)) {
            fragment = ImageGalleryFragment.newInstance(url);
        } else if (list != null && list.size() > 0) {
            fragment = ImageGalleryFragment.newInstance(list, position);
        } else {
            // With no url and an empty or missing list, nothing is added and the screen stays
            // blank.
            fragment = null;
        }

        // The listener is not saved with the fragment, so a restored instance needs it set again
        // here.
        ImageGalleryFragment restored = savedInstanceState != null
                ? (ImageGalleryFragment) getSupportFragmentManager().findFragmentById(R.id.fl_image) : null;
        if (restored != null) {
            restored.setCloseListener(this);
        } else if (fragment != null) {
            fragment.setCloseListener(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fragmemt_enter, R.anim.fragmemt_exit, R.anim.fragmemt_enter, R.anim.fragmemt_exit);
            fragmentTransaction.add(R.id.fl_image, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Forces the window out of full-screen before leaving, as
        // ImageGalleryFragment.closeGallery also does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        super.onBackPressed();
    }

    @Override
    public void onExit() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the no_anim pair replaces the default exit transition.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }
}
