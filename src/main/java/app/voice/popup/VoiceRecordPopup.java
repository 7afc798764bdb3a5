/*
 * Shows a full-screen popup where the user holds a button to record a voice clip. It then uploads
 * the finished file and hands the local path, uploaded URL and length to the registered
 * VoiceRecordCallback. The record button's touch events go to EaseVoiceRecorderView, which records
 * and reports completion. Releasing or cancelling the touch closes the popup, as does a tap on the
 * container. The constructor builds the whole view, so showAt and dismissPopup only toggle the
 * window.
 */
package app.voice.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.widget.RoundProgressView;

import app.api.ApiClient;
import app.api.ToastUtils;

import java.io.File;

/**
 * 录音功能 弹窗
 */
public class VoiceRecordPopup implements PopupWindow.OnDismissListener, View.OnClickListener{
    private PopupWindow popupWindow;
    private Activity activity;
    private ImageButton recordButton;
    private VoiceRecordCallback callback;
    private EaseVoiceRecorderView voiceRecorderView;
    private RoundProgressView progressView;
    private View contentView;

    public VoiceRecordPopup(Activity activity) {
        this.activity = activity;
        initView();
    }
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.ease_layout_voice_recorder_preview, null, false);
        contentView.findViewById(R.id.ll_container).setOnClickListener(this);

        recordButton = contentView.findViewById(R.id.iv_record);

        progressView = contentView.findViewById(R.id.progress_view);
        voiceRecorderView = contentView.findViewById(R.id.voice_recorder);

        voiceRecorderView.setMaxRecordLength(20);


        // Fills the window, and with clipping off the popup may extend past the screen bounds.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(0);

        // Translucent dark dim behind the content.
        ColorDrawable colorDrawable = new ColorDrawable(0x20000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setOnDismissListener(this); // 设置弹窗关闭监听器






        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // DOWN and MOVE both keep the recording image shown while the finger is held.
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        recordButton.setImageResource(R.drawable.btn_voice_recording);
                        break;
                    // Releasing or cancelling hides the recorder view, restores the idle image and
                    // closes the popup.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        voiceRecorderView.setVisibility(View.INVISIBLE);
                        recordButton.setImageResource(R.drawable.btn_voice_record);
                        dismissPopup();
                        break;
                }

                // 调用 voiceRecorderView 的触摸监听方法
                if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                    // Runs after the switch, so on ACTION_UP the popup is already closed when the
                    // recorder gets the release, and ACTION_CANCEL is never forwarded. A fresh
                    // completion callback is passed with each forwarded event.
                    voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                        @Override
                        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            // 处理录制完成回调
                            // 播放 toast
                            ToastUtils.showToast("录制完成");
                            // 上传文件
                            uploadVoiceFile(voiceFilePath, voiceTimeLength);
                            Log.d("VoiceRecordPopupWindow", "onVoiceRecordComplete: " + voiceFilePath);
                        }
                    });
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    // 上传文件
    private void uploadVoiceFile(String voiceFilePath, int voiceTimeLength) {
        ApiClient.getInstance().uploadFile(new File(voiceFilePath), new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> uploadResultBean) {
                // Expects the response to carry data, since getData() is dereferenced without a
                // check.
                String url = uploadResultBean.getData().getUrl();
                Log.d("VoiceRecordPopupWindow", "uploadVoiceFile: " + url);
                // Without a registered callback, the uploaded URL is only logged.
                if (callback != null) {
                    callback.onRecordUploaded(voiceFilePath, url, voiceTimeLength);
                }
            }

            @Override
            public void onError(String e) {
                // Upload errors are only shown as a toast, and the callback isn't called.
                ToastUtils.showToast(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }



    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_container) {
            dismissPopup();
        }

    }

    public interface VoiceRecordCallback {
        void onRecordUploaded(String voiceFilePath, String ossFileUrl, int voiceTimeLength);
    }


    public void showAt(View anchor) {
        // Skips if the popup is already showing, so the progress isn't reset under an open popup;
        // otherwise progress starts at 0.
        if (!popupWindow.isShowing()) {
            progressView.setCurrent(0);

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Places the popup's top-left 2 pixels below the anchor's top-left screen position.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + 2);
        }
    }


    public void dismissPopup() {
        // Does nothing when the popup is already hidden, so both the touch handler and the
        // container tap can call it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setCallback(VoiceRecordCallback callback) {
        // Can be set any time before an upload finishes, because the upload result reads this
        // field when it arrives.
        this.callback = callback;
    }
}
