/*
 * Shows one report screenshot slot: an image plus a close button, inflated from view_report_pic
 * into this FrameLayout. setReportView binds a RowsBean. An empty URI shows the add-screenshot
 * drawable with the close button hidden; any other URI is loaded through the shared Picasso
 * instance. Tapping the image starts an upload through AvatarPicker only when a callback is set
 * and the bean's type is "1001". Closing removes this view from a LinearLayout parent and the row
 * from UserManager, then reports the remaining rows to the callback.
 */
package com.qw.yjlive.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.RowsBean;
import com.sdk.keepbackground.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.api.UserManager;
import app.device.AvatarPicker;
import app.device.ImageLoader;
import app.listener.UploadListener;

import java.util.List;

public class ReportPicView extends FrameLayout implements View.OnClickListener{


    public ImageView imageView;
    public ImageView closeView;
    public Picasso picasso;
    public UploadListener callback;
    public RowsBean reportBean;

    public ReportPicView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ReportPicView(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView(){

        // Inflating with this view as root attaches the layout's children directly. The returned
        // view is this layout, so the lookups below find the children.
        View view = LayoutInflater.from(Utils.getContext())
                .inflate(R.layout.view_report_pic, this);
        imageView = view.findViewById(R.id.iv);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        picasso = ImageLoader.getInstance().getPicasso();

    }

    public final void onContentClick(){
        if(reportBean!=null && TextUtils.equals("1001" , reportBean.getType())){
            // The upload result goes to the same callback given to setCallback.
            AvatarPicker.getInstance().startUpload(4 , callback);
        }
    }


    public final void closeReport(){

        ViewParent parent = getParent();
        // The view is only taken out of its parent when that parent is a LinearLayout. Other
        // parents keep it.
        if(parent!=null && parent instanceof LinearLayout){
            ((LinearLayout) parent).removeView(this);
        }
        //移除该行
        if(reportBean != null){
            UserManager.getInstance().removeRow(reportBean);
        }
        // This is called even when no bean was bound, with a false status and an empty string.
        UserManager.getInstance().updateRowStatus(false , reportBean , "");
        if(callback!=null){
            // The rows are read after the removal above, so the callback sees the list without
            // this one.
            List<RowsBean> rows = UserManager.getInstance().getRows();
            callback.onRowsChanged(rows);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == closeView){
            closeReport();
        }else if(v == imageView){
            // Image taps do nothing until setCallback has been called, because the upload reports
            // back through the callback.
            if(callback!=null){
                onContentClick();
            }
        }
    }

    public void setCallback(@NonNull UploadListener callback) {
        this.callback = callback;
    }

    public void setCloseVisible(boolean visible){
        if(closeView!=null){
            closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setReportView(@NonNull RowsBean reportBean){

        this.reportBean = reportBean;

        // A bean with no URI is the empty "add" slot, so the close button is hidden. A bound URI
        // does not show the close button again; setCloseVisible does that.
        if(TextUtils.isEmpty(reportBean.getUri())){
            picasso.load(com.hyphenate.easeui.R.drawable.add_print_screen).into(imageView);
            setCloseVisible(false);
        }else {
            RequestCreator request = picasso.load(Uri.parse(reportBean.getUri()));
            request.placeholder(R.drawable.shape_bg_21181d_round_5);
            request.into(imageView);
        }

    }
}
