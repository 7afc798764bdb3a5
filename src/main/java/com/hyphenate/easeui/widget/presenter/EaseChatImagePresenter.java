/*
 * Shows image message rows and opens a clicked picture in a full-screen dialog. The base class's
 * createChatRow builds an EaseChatRowImage through onCreateChatRow and registers this presenter as
 * the row's bubble listener, so a bubble click arrives in onBubbleClick. That method loads the
 * image source into a new ImageView with Glide.
 */
package com.hyphenate.easeui.widget.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;

/**
 * Image messages; a click on the picture shows it full screen (a tap closes it).
 */
public class EaseChatImagePresenter extends EaseChatRowPresenter {

    @Override
    public EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowImage(context, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        String source = EaseChatRowImage.getImageSource(message);
        // With no source there is nothing to show. The dialog also needs a live activity that is
        // not finishing as its context, so any other context skips it.
        if (source == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The dialog has no title bar or button, so a tap on the picture is the way to close it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(source).into(imageView);
        dialog.show();
    }
}
