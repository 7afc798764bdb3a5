/*
 * Binds one greeting template in an edit list; the layout depends on the template type, which is
 * text, image or voice. Only the position and delete views are looked up in the constructor. The
 * type-specific views are found in bindData for the branch taken, so the fields for other types
 * stay null until a bind of that type. Play and remove actions go to an AdapterListener read at
 * click time, while tapping an image opens a gallery screen directly.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.GreetingsTemplateEditBean;
import com.squareup.picasso.Picasso;

import app.device.DensityUtils;
import app.device.ImageLoader;
import app.api.ActivityStackManager;
import app.api.IdRes2;
import app.api.listener.AdapterListener;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class GreetingsEditHolder extends BaseHolder<GreetingsTemplateEditBean> {
    public TextView positionView;
    public TextView contentView;

    public TextView lengthView;
    public ImageView voiceView;
    public View bubbleView;

    public ImageView deleteView;
    public ImageView albumView;

    public AdapterListener listener;

    public GreetingsEditHolder(int res, Context context) {
        super(res, context);

        positionView = itemView.findViewById(IdRes2.tv_position);

        deleteView = itemView.findViewById(IdRes2.iv_delete);
    }

    @Override
    public void bindData(final GreetingsTemplateEditBean data, final int position) {
        // The number is shown 1-based, so row 0 reads "1".
        positionView.setText(String.valueOf(position + 1));

        int type = data.getTemplateType();

        // 1: text, 2: image, 3: voice
        if (type == 1) {
            contentView = itemView.findViewById(IdRes2.tv_content);
            contentView.setText(data.getTemplateCont());
        } else if (type == 2) {
            albumView = itemView.findViewById(IdRes2.iv_album);

            String templateCont = data.getTemplateCont();
            // An empty templateCont makes the click do nothing; otherwise a one-item list holding
            // that image is passed to the gallery.
            albumView.setOnClickListener(v -> {
                ArrayList<String> resultList = new ArrayList<>();
                if (!TextUtils.isEmpty(templateCont)) {
                    resultList.add(templateCont);

                    try {
                        Activity activity = ActivityStackManager
                                .getInstance().getActivity();
                        // The gallery activity class is looked up by name at runtime. If it cannot
                        // be found, ClassNotFoundException is caught and printed, and the tap has
                        // no effect.
                        Class<?> clazz = Class.forName("com.qw.yjlive.dynamic.ImageGalleryActivity");
                        Intent intent = new Intent(activity, clazz);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("position", position);
                        intent.putExtra("list", resultList);
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            Picasso picasso = ImageLoader
                    .getInstance().getPicasso();
            RequestCreator imageRequest = picasso.load(templateCont);
            // The image is center-cropped into a 78 dp square; the size is computed with the
            // context from Utils.
            imageRequest.centerCrop();
            imageRequest.resize(DensityUtils.dp2px(Utils.getContext(), 78.0F), DensityUtils.dp2px(Utils.getContext(), 78.0F));
            imageRequest.into(albumView);
        } else if (type == 3) {
            bubbleView = itemView.findViewById(IdRes2.bubble);
            voiceView = itemView.findViewById(IdRes2.iv_voice);
            lengthView = itemView.findViewById(IdRes2.tv_length);
            // The voice length is followed by a double quote, so 5 becomes 5".
            lengthView.setText(data.getVoiceLengh() + "\"");

            // The bubble and the voice icon trigger the same play call, and both pass voiceView as
            // the view.
            bubbleView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPlayClick(data.getTemplateCont(), voiceView);
                }
            });

            voiceView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPlayClick(data.getTemplateCont(), voiceView);
                }
            });
        }

        deleteView.setOnClickListener(v -> {
            if (listener != null) {
                // Reports the position captured at bind time, which stays current only until the
                // adapter rebinds this row.
                listener.onRemoveClick(position);
            }
        });
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }
}
