/*
 * Shows an app update prompt built from version info and, when the user confirms, downloads the
 * new package in the background while a notification shows progress. initViews fills the
 * scrollable description, sizes the window to the full screen, and makes the prompt mandatory in
 * the cases checked below. The upgrade button starts the download and dismisses the dialog at
 * once; the download listener keeps running after the dialog closes and calls the installer when
 * progress reaches 100 percent.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.yaoxiaowen.download.FileInfo;

import app.api.ActivityStackManager;
import app.api.IdRes2;
import app.api.PrefsStore;
import app.api.ResourceLayout;
import app.api.ToastUtils;
import app.api.UserManager;
import app.device.AppUtils;
import app.device.DownloadHelper;
import app.device.NotificationHelper;
import app.device.ScreenUtils;

import java.io.File;

public class UpgradeDialog extends BaseDialog {

    public AppVersionResultBean versionInfo;

    public TextView contentView;
    public Button upgradeButton;
    public ImageView closeButton;


    public UpgradeDialog(@NonNull Context context, AppVersionResultBean info) {
        super(context);
        this.versionInfo = info;
    }

    @Override
    public int getLayoutId() {
        return ResourceLayout.dialog_upgrade;
    }

    @Override
    public void initViews() {
        contentView = findViewById(IdRes2.tv_content);
        upgradeButton = findViewById(IdRes2.btn_upgrade);
        closeButton = findViewById(IdRes2.iv_close);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        upgradeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenHeight();
        dialogWindow.setAttributes(lp);

        String isReplace = versionInfo.getIsReplace();
        String minVersionName = versionInfo.getMinVersion();
        // Mandatory case: when isReplace equals "1", or when AppUtils.isVersionLower returns true
        // for the minimum version, the close button is hidden and cancelling is blocked, so the
        // upgrade button is the only way out.
        if (TextUtils.equals("1", isReplace) || AppUtils.isVersionLower(minVersionName)){
            closeButton.setClickable(false);
            closeButton.setVisibility(View.GONE);
            setCancelable(false);
        }
        String description = versionInfo.getAppDescription();
        contentView.setText(description);
    }

    public final void startDownload() {
        ToastUtils.showToast("后台下载更新中...");
        PrefsStore prefsStore = PrefsStore.getDefault();
        // Deletes any earlier file at the stored APK path before the new download starts.
        String apkPath = prefsStore.getString("key_apk_path");
        File file = new File(apkPath);
        if(file.exists()){
            file.delete();
        }
        // The same notification id, 1001, is used to show, update and cancel, so all three calls
        // act on one progress notification.
        NotificationHelper.showProgressNotification(getContext(),"相遇","正在下载",1001,"UpgradeDialog",0,100);
        DownloadHelper.getInstance().download("https://updates.example/up/app-release.apk",
                new DownloadHelper.DownloadListener() {
                    @Override
                    public void onProgress(FileInfo fileInfo) {
                        double downloadLocation = fileInfo.getDownloadLocation();
                        double fileSize = fileInfo.getSize();
                        // Progress is the fraction downloaded; for example, 5242880 of 10485760
                        // gives 0.5 and percent 50. The int cast truncates, so 100 is reached once
                        // the downloaded amount equals the size.
                        float progress = (float) (downloadLocation * 1.0 / fileSize);
                        int percent = (int) (progress * 100);
                        NotificationHelper.showDownloadNotification(getContext(),"UpgradeDialog",1001,percent);
                        if (percent == 100) {
                            NotificationHelper.cancelNotification(getContext(),1001);
                            // The install goes through the current activity's application rather
                            // than the dialog's context.
                            AppUtils.installApk(ActivityStackManager.getInstance().getActivity().getApplication(), fileInfo.getFilePath());
                        }

                    }

                    @Override
                    public void onFailure() {
                        NotificationHelper.cancelNotification(getContext(),1001);
                        ToastUtils.showToast("下载失败");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v == upgradeButton) {
            startDownload();
            dismiss();
        } else if (v == closeButton) {
            // Closing without upgrading calls setVersionCheckAllowed(true) on the user manager
            // before dismissing.
            UserManager.getInstance().setVersionCheckAllowed(true);
            dismiss();
        }
    }

}
