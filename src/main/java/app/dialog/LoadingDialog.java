/*
 * Shows a loading spinner that the user cannot dismiss by pressing back or touching outside it. In
 * onCreate it sets up a window with no title, a transparent background and no dimming, and only
 * then sets the loading layout.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.api.ResourceLayout;
import app.api.ResourceStyle;

/**
 * @Description 加载转圈dialog
 */
public class LoadingDialog extends Dialog {


    public LoadingDialog(@NonNull Context context) {
        super(context, ResourceStyle.loading_dialog_style);
    }

    public final void setupWindow() {
        // requestFeature must run before content is added, which is why onCreate calls setupWindow
        // ahead of setContentView; calling it afterwards throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        //去除背景色
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //去除黑色背景
        getWindow().setDimAmount(0f);
        // With both cancel options off, only code that calls dismiss can close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(ResourceLayout.dialog_loading);
    }
}
