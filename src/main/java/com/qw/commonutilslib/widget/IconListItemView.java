/*
 * Builds a list row with a left icon, a left title and an optional content line, plus a right
 * title, a right icon and a check icon. Every constructor calls readAttributes, which reads the
 * styled attributes into fields. It then calls initView, which inflates the row layout and runs
 * applyAttributes to push each field through the public setters. The setters guard against null
 * child views and blank text, so they can be called again later to change a single part of the
 * row.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.Styleables;

/**
 * 自定义 ListItemView
 */
public class IconListItemView extends LinearLayout {
    public TextView leftTitleView,rightTitleView,leftContentView;
    public ImageView leftIconView, rightIconView;
    public ImageView rightCheckIconView;
    public String leftTitleText,rightTitleText,leftContentText;
    public boolean leftContentVisible=false;
    /**
     * Held in sp, not pixels: readAttributes divides the dimension by scaledDensity, and the
     * setters pass the rounded number to the plain setTextSize, which treats it as sp.
     */
    public float leftTitleSize,rightTitleSize;
    public int leftTitleColor,rightTitleColor;
    /**
     * -1 means no icon, and the setters clear the image for that value.
     */
    public int leftIconRes,rightIconRes;

    public IconListItemView(Context context) {
        super(context);
        // With null attrs every read falls back to its default, so this row gets the default
        // sizes, colours and right icon.
        readAttributes(context,null);
    }
    public IconListItemView(Context context,AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }
    public IconListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View parent = inflater.inflate(ResourceLayout.view_list_icon_item, this);
        leftIconView=parent.findViewById(IdRes2.iv_left_icon);
        leftTitleView=parent.findViewById(IdRes2.tv_left_title);
        leftContentView=parent.findViewById(IdRes2.tv_left_content);
        FrameLayout rightLayout=parent.findViewById(IdRes2.fl_more_item);
        rightCheckIconView=parent.findViewById(IdRes2.iv_right_check_icon);
        rightIconView=parent.findViewById(IdRes2.iv_more);
        rightTitleView=parent.findViewById(IdRes2.tv_right_title);
        applyAttributes();
    }
    public final void applyAttributes() {
        setLeftIconId(leftIconRes);
        setLeftTitle(leftTitleText);
        setLeftContent(leftContentText);
        setLeftContentVisiable(leftContentVisible);
        setLeftColor(leftTitleColor);
        // Math.round drops fractions, so 14.4sp becomes 14 and anything under 0.5 becomes 0, which
        // setLeftSize ignores.
        setLeftSize(Math.round(leftTitleSize));

        setRightIconId(rightIconRes);
        setRightTitleStr(rightTitleText);
        setRightColor(rightTitleColor);
        setRightSize(Math.round(rightTitleSize));
    }
    public final void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes=context.obtainStyledAttributes(attrs, Styleables.IconListItemView);
        leftIconRes = attributes.getResourceId(Styleables.IconListItemView_ic_list_left_icon,-1);
        leftTitleText = attributes.getString(Styleables.IconListItemView_ic_left_title_str);

        leftContentText = attributes.getString(Styleables.IconListItemView_ic_left_content_str);
        leftContentVisible= attributes.getBoolean(Styleables.IconListItemView_ic_left_content_visibility,false);

        float scaledDensity=context.getResources().getDisplayMetrics().scaledDensity;
        // For example, a 15sp attribute at a scaled density of 3 reads as 45px and divides back to
        // 15; the fallback, 14*scaledDensity, divides back to exactly 14.
        leftTitleSize=attributes.getDimension(Styleables.IconListItemView_ic_left_title_size,14.0F*scaledDensity)/scaledDensity;
        leftTitleColor=attributes.getColor(Styleables.IconListItemView_ic_left_title_color,context.getResources().getColor(ColorRes2.base_color_black_6));

        // The right icon defaults to a drawable rather than -1, so only an explicit
        // setRightIconId(-1) clears it.
        rightIconRes = attributes.getResourceId(Styleables.IconListItemView_ic_list_right_icon,DrawableIds.icon_more);
        rightTitleText = attributes.getString(Styleables.IconListItemView_ic_right_title_str);
        rightTitleSize=attributes.getDimension(Styleables.IconListItemView_ic_right_title_size,13.0F*scaledDensity)/scaledDensity;
        rightTitleColor=attributes.getColor(Styleables.IconListItemView_ic_right_title_color,context.getResources().getColor(ColorRes2.list_item_view_right_color));

        attributes.recycle();
        // initView must come after all the reads above, because applyAttributes uses the fields
        // they fill.
        initView(context);
    }
    public String getLeftTitleStr(){
        // Returns the displayed text trimmed, or "" if the view does not exist.
        return leftTitleView !=null?  leftTitleView.getText().toString().trim():"";
    }
    public String getRightTitleStr(){
        return rightTitleView !=null? rightTitleView.getText().toString().trim():"";
    }

    public void setLeftColor(int leftColor){
        if(leftTitleView!=null){
            leftTitleView.setTextColor(leftColor);
        }
    }
    public void setLeftContent(String leftContentStr){
        if (leftContentView!=null)
            leftContentView.setText(TextUtils.isEmpty(leftContentStr) ? "" : leftContentStr);
    }
    public void setLeftContentVisiable(boolean visible){
        if(leftContentView!=null){
            leftContentView.setVisibility(visible?VISIBLE:GONE);
        }
    }
    /**
     * -1 clears the image by setting resource 0; any other value is applied as a resource id.
     */
    public void setLeftIconId(int res){
        if(leftIconView!=null && res!=-1){
            leftIconView.setImageResource(res);
        }else if(res==-1){
            leftIconView.setImageResource(0);
        }
    }
    public void setLeftSize(int size){
        // Zero and negative sizes are ignored, and the current size stays.
        if(size<=0){
            return;
        }
        if(leftTitleView!=null){
            leftTitleView.setTextSize(size);
        }
    }
    public void setLeftTitle(String str){
        if (leftTitleView!=null)
            leftTitleView.setText(TextUtils.isEmpty(str) ? "" : str);
    }
    public void setLeftTitle(SpannableStringBuilder str){
        // Accepts spans so that styled text reaches the title; a blank builder becomes empty text.
        if (leftTitleView!=null)
            leftTitleView.setText(TextUtils.isEmpty(str) ? "" : str);
    }
    public void setRightCheckIconVisible(boolean visible){
        if(rightCheckIconView!=null){
            rightCheckIconView.setVisibility(visible?VISIBLE:GONE);
        }
    }
    public void setRightColor(int rightColor){
        if(rightTitleView!=null){
            rightTitleView.setTextColor(rightColor);
        }
    }
    public void setRightIconId(int res){
        if(rightIconView!=null && res!=-1){
            rightIconView.setImageResource(res);
        }else if(res==-1){
            rightIconView.setImageResource(0);
        }
    }
    public void setRightIconVisiable(boolean visible){
        // INVISIBLE keeps the icon's space in the row, unlike the GONE used for the content line
        // and the check icon.
        rightIconView.setVisibility(visible?VISIBLE:INVISIBLE);
    }
    public void setRightSize(int size){
        if(size<=0){
            return;
        }
        if(rightTitleView!=null){
            rightTitleView.setTextSize(size);
        }
    }
    public void setRightTitleStr(String str){
        if(rightTitleView!=null){
            rightTitleView.setText(TextUtils.isEmpty(str) ? "" : str);
        }
    }
}
