/*
 * Binds a call record row: name, date, duration line, remark, avatar, direction arrow, call-type
 * icon and sex badge. bindData hands each field to a small helper. setTextOrEmpty turns null or
 * empty text into an empty string so a recycled row never keeps old text, and loadImage
 * circle-crops either the URL or a default avatar. Unlike the other holders in this package, the
 * constructor also passes the parent ViewGroup to BaseHolder.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qw.commonutilslib.bean.CallRecordResultBean;
import com.qw.commonutilslib.widget.NiceImageView;
import com.squareup.picasso.Picasso;

import app.device.CircleImageTransformation;
import app.device.ImageLoader;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.UserManager;
import com.squareup.picasso.RequestCreator;

import java.text.MessageFormat;

public class CallRecordHolder extends BaseHolder<CallRecordResultBean> {

    public TextView sexView;
    public ImageView callTypeView;

    public NiceImageView avatarView;
    public ImageView callTypeIconView;

    public TextView nameView;
    public TextView recordTimeView;
    public TextView timeView;
    public TextView payedView;

    public Picasso picasso;

    public CallRecordHolder(int res, ViewGroup view, Context context) {
        super(res, view, context);

        sexView = itemView.findViewById(IdRes2.tv_sex);
        callTypeView = itemView.findViewById(IdRes2.iv_call_type);
        avatarView = itemView.findViewById(IdRes2.iv_user_head_icon);
        callTypeIconView = itemView.findViewById(IdRes2.iv_call_type_icon);
        nameView = itemView.findViewById(IdRes2.tv_user_name);
        recordTimeView = itemView.findViewById(IdRes2.tv_record_time);
        timeView = itemView.findViewById(IdRes2.tv_time);
        payedView = itemView.findViewById(IdRes2.tv_payed);
        picasso = ImageLoader.getInstance().getPicasso();
    }

    @Override
    public void bindData(CallRecordResultBean data, int position) {
        setTextOrEmpty(nameView, data.getNickName());
        setTextOrEmpty(timeView, data.getCallDate());
        // The duration is inserted after a fixed label through MessageFormat, so this text is
        // never empty even when the duration is.
        setTextOrEmpty(recordTimeView, MessageFormat.format("通话时长{0}", data.getCallDuration()));
        setTextOrEmpty(payedView, data.getRemark());

        loadImage(avatarView, data.getAvatar());
        updateCallDirection(data);
        // Call type "1" shows the voice icon; every other value, null included, shows the video
        // icon.
        callTypeIconView.setImageResource(TextUtils.equals("1", data.getCallType()) ? DrawableIds.icon_call_record_voice_type : DrawableIds.icon_call_record_video);

        setSexText(data.getAge());
    }

    public final void loadImage(ImageView imageView, String url) {
        // With no Picasso instance nothing is loaded, and the view keeps whatever it showed
        // before.
        if (picasso != null) {
            if (TextUtils.isEmpty(url)) {
                // The default avatar follows the signed-in user's sex from UserManager, not the
                // sex of the record.
                RequestCreator imageRequest = picasso.load(UserManager.getInstance().isFemale() ? DrawableIds.icon_default_woman : DrawableIds.icon_default_man);
                imageRequest.transform(new CircleImageTransformation());
                imageRequest.into(imageView);
            } else {
                RequestCreator imageRequest = picasso.load(url);
                imageRequest.transform(new CircleImageTransformation());
                imageRequest.into(imageView);
            }
        }
    }

    public final void setTextOrEmpty(@NonNull TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * 更新来电或者拨打电话
     */
    public final void updateCallDirection(CallRecordResultBean data) {
        // Skipped when the layout has no iv_call_type view, because findViewById then returned
        // null.
        if (callTypeView != null) {
            callTypeView.setImageResource(data.isCallIn() ? DrawableIds.icon_call_in : DrawableIds.icon_call_out);
        }
    }

    /**
     * 设置性别对应的文本
     */
    public final void setSexText(String age) {
        // Only the age is passed, not the record's sex, so what the badge shows is decided inside
        // UserManager.
        UserManager.getInstance().bindSexBadge(sexView, age);
    }
}
