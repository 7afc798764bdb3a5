/*
 * Drives the picture gallery under Robolectric with native graphics. setUp uploads two PNGs of
 * different sizes from a signed-in account, and their URLs become the gallery's list. The test
 * starts the gallery as a post would and builds the activity from the captured intent. It checks
 * the page count, the current page and the counter while paging, runs the clock until both
 * zoomable views have a picture, and ends by tapping a page.
 */
package com.qw.yjlive.dynamic;

import static com.qw.yjlive.dynamic.DynamicTestSupport.png;
import static com.qw.yjlive.dynamic.DynamicTestSupport.upload;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeTestSupport;
import com.qw.yjlive.widget.gallery.PinchImageViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** A post's pictures in the gallery (ImageGalleryActivity, ImageGalleryFragment, PinchImageViewPager). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageGalleryActivityTest {

    private List<String> pictures;

    /**
     * Runs before each test. The two URLs keep their upload order, and that order is the order of
     * the gallery's pages.
     */
    @Before
    public void setUp() throws Exception {
        HomeTestSupport.startBackend();
        String author = signIn(newUser("0", "阿强"));
        pictures = Arrays.asList(upload(author, "p1.png", png(64, 48, 0x3366ff)),
                upload(author, "p2.png", png(48, 64, 0xff6633)));
    }

    /** Opens on the tapped picture with its "n/total" counter, pages on, and a tap closes it. */
    @Test
    public void showsThePicturesPagesAndClosesOnTap() throws Exception {
        // As a tap on a post's second picture opens it (ImageClickHandler).
        ImageGalleryActivity.startGallery(RuntimeEnvironment.getApplication(), pictures, 1);
        // startGallery only sends an intent, so the test takes it from the application's shadow
        // and builds the activity from it; the extras the gallery reads are exactly those
        // startGallery wrote.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();

        PinchImageViewPager pager = activity.findViewById(R.id.pager);
        TextView counter = activity.findViewById(R.id.page_counter);
        assertEquals(2, pager.getAdapter().getCount());
        // The counter is one-based: index 1 of two pictures reads "2/2", and after paging to index
        // 0 it reads "1/2".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", counter.getText().toString());

        pager.setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());

        // The pictures come down from the server into the zoomable views.
        runClockUntil("pictures shown", () -> {
            // With two pages the pager keeps both views, so the count reaches 2 only once both
            // downloads have landed. hasImage is then checked on every view found.
            int shown = 0;
            for (SubsamplingScaleImageView v : HomeTestSupport.findAll(pager, SubsamplingScaleImageView.class)) {
                if (v.getVisibility() == View.VISIBLE) shown++;
            }
            return shown == 2;
        });
        for (SubsamplingScaleImageView v : HomeTestSupport.findAll(pager, SubsamplingScaleImageView.class)) {
            assertTrue(v.hasImage());
        }

        // The first child of the pager is one of its page views, and a tap on any page is expected
        // to finish the activity.
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
