/*
 * The start method drives everything: it opens the launcher screen, then repeatedly idles the main
 * looper and sleeps briefly so network threads can answer, and opens each further screen the app
 * asks for. After the loop it reports the last opened activity. The collectTexts method walks that
 * activity's window to gather its visible texts, and the window is drawn into a bitmap and saved
 * as a PNG. The open method builds each screen from the recorded intent, because Robolectric only
 * records activity starts and does not run them.
 */
package com.qw.yjlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.api.ApiClient;
import app.api.UserManager;
import backend.BackendServer;

/**
 * The app's start (README): starts the backend stand-in, points the base URL setting at it, creates
 * the application and launches the manifest's launcher activity, follows the screens it opens while
 * the routing runs (timers and network), then prints where it landed with its visible texts and
 * writes a PNG of that screen to app/target/start-screen.png. Not a test (surefire runs it only when
 * named: see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    @Test
    public void start() throws Exception {
        // The base URL is set before initClient, so the client is initialised only once the
        // setting points at the local server.
        UserManager.baseUrl = BackendServer.start();
        ApiClient.getInstance().initClient();
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest declared no launcher activity, launch would be null and the next line
        // would throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("backend stand-in: " + UserManager.baseUrl);
        System.out.println("launcher: " + launch.getComponent().getClassName());
        Activity current = open(launch);
        // 300 rounds of 100 ms give the routing about 30 seconds of looper time, and the 10 ms
        // real sleep lets background threads deliver network answers into the queue.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = open(next);
                // Each newly opened screen moves i to at least 250, so the loop never runs past
                // 300 rounds. Opening a screen at round 10 makes i 250, leaving rounds 251 to 299,
                // about 4.9 seconds, for it to settle or route onward.
                i = Math.max(i, 250);
            }
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(current.getWindow().getDecorView(), texts);
        System.out.println("landed on: " + current.getClass().getName());
        System.out.println("texts on screen: " + texts);
        View root = current.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a width or height of zero, and a window that was never
        // laid out measures 0, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory of the run.
        File png = new File("app/target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("opens: " + intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if the named component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder sb) {
        // A view that is not visible ends the walk for its whole subtree, so texts inside hidden
        // or gone containers are never reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator goes only between texts, so "A" then "B" yield "A | B".
            sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
