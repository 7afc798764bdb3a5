package com.faceunity.nama.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.nama.OnFUControlListener;
import com.faceunity.nama.entity.BeautyParameterModel;

/**
 * Stand-in for the FaceUnity beauty SDK (com.faceunity.nama, not served here), written from the
 * app's calls: the beauty panel. One slider (0-100) per level - 磨皮, 美白, 红润, and in the full
 * model also 大眼 and 瘦脸. Moving a slider sets the level in BeautyParameterModel and tells the
 * listener; onResume puts the sliders at the current levels and hands them to the listener.
 * Each slider's tag is its level's name ("blur", "color", "red", "eye", "cheek").
 */
public class BeautyControlView extends LinearLayout {

    private OnFUControlListener listener;
    private boolean simpleModel;
    private SeekBar blurBar;
    private SeekBar colorBar;
    private SeekBar redBar;
    private SeekBar eyeBar;
    private SeekBar cheekBar;
    private View eyeRow;
    private View cheekRow;

    public BeautyControlView(Context context) {
        this(context, null);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        blurBar = addRow("磨皮", "blur");
        colorBar = addRow("美白", "color");
        redBar = addRow("红润", "red");
        eyeBar = addRow("大眼", "eye");
        eyeRow = (View) eyeBar.getParent();
        cheekBar = addRow("瘦脸", "cheek");
        cheekRow = (View) cheekBar.getParent();
        // Clicks inside the panel stay in it (the screen behind closes the panel on a touch).
        setClickable(true);
    }

    public void setOnFUControlListener(OnFUControlListener listener) {
        this.listener = listener;
    }

    /** The simple model shows only 磨皮, 美白 and 红润. */
    public void setSimpleModel(boolean simpleModel) {
        this.simpleModel = simpleModel;
        eyeRow.setVisibility(simpleModel ? GONE : VISIBLE);
        cheekRow.setVisibility(simpleModel ? GONE : VISIBLE);
    }

    /** Puts the sliders at the current levels and hands these to the listener. */
    public void onResume() {
        blurBar.setProgress(Math.round(BeautyParameterModel.sBlurLevel * 100));
        colorBar.setProgress(Math.round(BeautyParameterModel.sColorLevel * 100));
        redBar.setProgress(Math.round(BeautyParameterModel.sRedLevel * 100));
        eyeBar.setProgress(Math.round(BeautyParameterModel.sEyeEnlarging * 100));
        cheekBar.setProgress(Math.round(BeautyParameterModel.sCheekThinning * 100));
        if (listener != null) {
            listener.onBlurLevelSelected(BeautyParameterModel.sBlurLevel);
            listener.onColorLevelSelected(BeautyParameterModel.sColorLevel);
            listener.onRedLevelSelected(BeautyParameterModel.sRedLevel);
            listener.onEyeEnlargeSelected(BeautyParameterModel.sEyeEnlarging);
            listener.onCheekThinningSelected(BeautyParameterModel.sCheekThinning);
        }
    }

    private SeekBar addRow(String label, final String key) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(getContext());
        name.setText(label);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(name, new LayoutParams(dp(48), LayoutParams.WRAP_CONTENT));
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(100);
        bar.setTag(key);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    apply(key, progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                apply(key, seekBar.getProgress() / 100f);
            }
        });
        row.addView(bar, new LayoutParams(0, dp(40), 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private void apply(String key, float level) {
        if ("blur".equals(key)) {
            BeautyParameterModel.sBlurLevel = level;
            if (listener != null) {
                listener.onBlurLevelSelected(level);
            }
        } else if ("color".equals(key)) {
            BeautyParameterModel.sColorLevel = level;
            if (listener != null) {
                listener.onColorLevelSelected(level);
            }
        } else if ("red".equals(key)) {
            BeautyParameterModel.sRedLevel = level;
            if (listener != null) {
                listener.onRedLevelSelected(level);
            }
        } else if ("eye".equals(key)) {
            BeautyParameterModel.sEyeEnlarging = level;
            if (listener != null) {
                listener.onEyeEnlargeSelected(level);
            }
        } else if ("cheek".equals(key)) {
            BeautyParameterModel.sCheekThinning = level;
            if (listener != null) {
                listener.onCheekThinningSelected(level);
            }
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
