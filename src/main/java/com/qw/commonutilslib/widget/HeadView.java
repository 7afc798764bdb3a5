/*
 * Builds a title bar: it reads icons, texts, colours and sizes from XML attributes, inflates a
 * fixed layout into itself and pushes those values into the child views. Both constructors run
 * readAttributes, which ends by calling setView, so the child views exist once construction
 * returns unless the inflater lookup fails. Taps on the back area, the right text and the right
 * icon all go to one HeadListener. The listener is read at click time, so it may be set at any
 * point after construction.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.api.ColorRes2;
import app.api.IdRes2;
import app.api.LogUtils;
import app.api.ResourceLayout;
import app.api.Styleables;

/**
 * 自定义 HeadView
 */
public class HeadView extends RelativeLayout {

    /**
     * Read only when a click happens; while it is null, taps do nothing.
     */
    public HeadListener headListener;
    /**
     * -1 marks "no icon given" for both icon fields, and setView skips icons with that value.
     */
    public int leftIconRes;
    public int rightIconRes;
    public String titleText;
    public String titleRightText;
    public int titleColor;
    public int titleRightColor;
    /**
     * Both title sizes are stored in pixels, which is why setView passes COMPLEX_UNIT_PX instead
     * of letting TextView scale them again.
     */
    public float titleSize;
    public float titleRightSize;

    public ImageView leftIconView;
    public ImageView rightIconView;
    public TextView titleView;
    public TextView titleRightView;
    public LinearLayout backLayout;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }
    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);

    }
    public final void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes=context.obtainStyledAttributes(attrs, Styleables.HeadView);
        // -1 is the fallback so that setView can tell a missing attribute from a real resource id.
        leftIconRes = attributes.getResourceId(Styleables.HeadView_left_icon,-1);
        titleText = attributes.getString(Styleables.HeadView_title_text);
        titleRightText = attributes.getString(Styleables.HeadView_title_right_text);
        rightIconRes = attributes.getResourceId(Styleables.HeadView_right_icon,-1);
        titleColor = attributes.getColor(Styleables.HeadView_title_color,context.getResources().getColor(ColorRes2.base_color_black));
        titleRightColor = attributes.getColor(Styleables.HeadView_title_right_color,context.getResources().getColor(ColorRes2.base_color_black));
        // getDimension returns pixels, and the 17sp fallback is converted with the display
        // metrics, so both paths give pixels; for example, 17sp at a scaled density of 2 gives
        // 34px.
        titleSize = attributes.getDimension(Styleables.HeadView_title_size,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,17.0F,context.getResources().getDisplayMetrics()));
        titleRightSize = attributes.getDimension(Styleables.HeadView_title_right_size,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14.0F,context.getResources().getDisplayMetrics()));

        // recycle must come after all reads, because the TypedArray can't be used afterwards.
        attributes.recycle();
        setView(context.getApplicationContext());
    }

    private void setView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, the method logs and stops, and every child view field stays
        // null.
        if (inflater == null) {
            LogUtils.print("HeadView","inflater==null 请检查");
            return;
        }
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below search them.
        View parent = inflater.inflate(ResourceLayout.layout_head_view, this);
        leftIconView=parent.findViewById(IdRes2.iv_left);
        titleView=parent.findViewById(IdRes2.tv_head_title);
        backLayout=parent.findViewById(IdRes2.ll_back);
        titleRightView=parent.findViewById(IdRes2.tv_right);
        rightIconView=parent.findViewById(IdRes2.iv_right);
        if(leftIconRes!=-1) {
            leftIconView.setImageResource(leftIconRes);
        }
        if(rightIconRes!=-1) {
            rightIconView.setImageResource(rightIconRes);
            // The icon is made visible only here or in setRightIcon; with no icon attribute, its
            // visibility is whatever the layout sets.
            rightIconView.setVisibility(VISIBLE);
        }
        // Null from a missing attribute is replaced with an empty string, so the field does not
        // hold null after setup.
        if(TextUtils.isEmpty(titleText)){
            titleText="";
        }
        titleView.setText(titleText);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        titleView.setTextColor(titleColor);
        if(TextUtils.isEmpty(titleRightText)){
            titleRightText="";
        }
        titleRightView.setText(titleRightText);
        titleRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleRightSize);
        titleRightView.setTextColor(titleRightColor);
        // The right text and the right icon both report onRightClick, so a listener cannot tell
        // which one was tapped.
        titleRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(headListener!=null){
                    headListener.onRightClick();
                }
            }
        });
        rightIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(headListener!=null){
                    headListener.onRightClick();
                }
            }
        });
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(headListener!=null){
                    headListener.onBackClick();
                }
            }
        });
    }
    public void setHeadListener(HeadListener headListener) {
        this.headListener = headListener;
    }
    /**
     * Also makes the icon visible, so calling it shows a right icon that had no XML attribute.
     */
    public void setRightIcon(@DrawableRes int resId){
        rightIconRes=resId;
        rightIconView.setImageResource(rightIconRes);
        rightIconView.setVisibility(VISIBLE);
    }
    public void setTitle(String titleStr){
        // An empty or null title is ignored and the previous title stays, unlike setTitleRightStr,
        // which sets whatever it gets.
        if (TextUtils.isEmpty(titleStr)) return;
        titleView.setText(titleStr);
    }

    public void setTitleRightStr(String titleRightStr){
        titleRightText = titleRightStr;
        titleRightView.setText(titleRightText);
    }

    public interface HeadListener{
        void onRightClick();
        void onBackClick();
    }
}
