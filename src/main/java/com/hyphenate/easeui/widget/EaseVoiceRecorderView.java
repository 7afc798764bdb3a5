package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Press-to-talk recorder. The host forwards the touch events of its "hold to talk" button to
 * onPressToSpeakBtnTouch: pressing starts recording (AMR, 8 kHz mono, through MediaRecorder) into
 * a new file, sliding the finger above the button and releasing cancels, releasing on the button
 * finishes and hands the file and its length in seconds to the callback. A recording shorter than
 * one second is dropped; one that reaches the maximum length finishes by itself.
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    public static final String TAG = "EaseVoiceRecorderView";

    /**
     * Told when a recording is finished and kept.
     */
    public interface EaseVoiceRecorderCallback {
        /**
         * @param voiceFilePath   the recorded file
         * @param voiceTimeLength its length in seconds
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    /**
     * Default maximum length: 60 seconds.
     */
    public static final int DEFAULT_MAX_LENGTH = 60;

    protected ImageView micImage;
    protected TextView recordingHint;

    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    private boolean recording;
    private int maxRecordLength = DEFAULT_MAX_LENGTH;
    /**
     * false once setVoiceRecorderType() was called: recording for a template, where the whole
     * release finishes the recording and there is no slide-up cancel.
     */
    private boolean slideToCancel = true;
    private EaseVoiceRecorderCallback callback;

    private final Runnable maxLengthReached = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                finishRecording();
            }
        }
    };

    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            updateHint(false);
            postDelayed(this, 1000);
        }
    };

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
        micImage = findViewById(R.id.mic_image);
        recordingHint = findViewById(R.id.recording_hint);
    }

    /**
     * Longest recording in seconds; reaching it finishes the recording.
     */
    public void setMaxRecordLength(int seconds) {
        maxRecordLength = seconds > 0 ? seconds : DEFAULT_MAX_LENGTH;
    }

    /**
     * Switches to recording for a template: no slide-up cancel, releasing always finishes.
     */
    public void setVoiceRecorderType() {
        slideToCancel = false;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Handles one touch event of the press-to-talk button v; always consumes it.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        if (recorderCallback != null) {
            callback = recorderCallback;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    updateHint(slideToCancel && event.getY() < 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (recording) {
                    if (slideToCancel && event.getY() < 0) {
                        discardRecording();
                    } else {
                        finishRecording();
                    }
                }
                return true;
            default:
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        if (recording) {
            discardRecording();
        }
        File dir = voiceDirectory();
        if (dir == null) {
            Toast.makeText(getContext(), "无法保存录音，请检查存储", Toast.LENGTH_SHORT).show();
            return;
        }
        String user = EMClient.getInstance().getCurrentUser();
        voiceFile = new File(dir, (user == null ? "" : user) + System.currentTimeMillis() + ".amr");
        try {
            // The recorder writes into this file; creating it first also checks the folder.
            new FileOutputStream(voiceFile).close();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start recording failed", e);
            releaseRecorder();
            deleteVoiceFile();
            Toast.makeText(getContext(), "录音失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        setVisibility(VISIBLE);
        updateHint(false);
        removeCallbacks(maxLengthReached);
        postDelayed(maxLengthReached, maxRecordLength * 1000L);
        removeCallbacks(timeTicker);
        postDelayed(timeTicker, 1000);
    }

    /**
     * Stops the recorder and returns the length in whole seconds (0 when stopping failed).
     */
    private int stopRecorder() {
        removeCallbacks(maxLengthReached);
        removeCallbacks(timeTicker);
        recording = false;
        setVisibility(INVISIBLE);
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "stop recording failed", e);
            seconds = 0;
        }
        releaseRecorder();
        return Math.min(seconds, maxRecordLength);
    }

    private void finishRecording() {
        int seconds = stopRecorder();
        if (seconds < 1 || voiceFile == null || !voiceFile.exists()) {
            deleteVoiceFile();
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = voiceFile.getAbsolutePath();
        voiceFile = null;
        if (callback != null) {
            callback.onVoiceRecordComplete(path, seconds);
        }
    }

    private void discardRecording() {
        if (!recording) {
            return;
        }
        stopRecorder();
        deleteVoiceFile();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "release recorder failed", e);
            }
            recorder = null;
        }
    }

    private void deleteVoiceFile() {
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
        voiceFile = null;
    }

    private File voiceDirectory() {
        File base = getContext().getExternalFilesDir(null);
        if (base == null) {
            base = getContext().getFilesDir();
        }
        File dir = new File(base, "voice");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    private void updateHint(boolean releaseToCancel) {
        if (recordingHint == null) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        String time = seconds + "''";
        if (releaseToCancel) {
            recordingHint.setText("松开手指，取消发送");
            recordingHint.setBackgroundResource(R.color.base_color_FF81AB);
        } else {
            recordingHint.setText(slideToCancel ? time + " 手指上滑，取消发送" : time + " 松开手指，完成录音");
            recordingHint.setBackgroundResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(timeTicker);
        super.onDetachedFromWindow();
    }
}
