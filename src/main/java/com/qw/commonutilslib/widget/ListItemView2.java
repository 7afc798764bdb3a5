/*
 * A row in a list of followed users. setViewData binds a MyAttentionItemBean's avatar, nickname,
 * signature, age badge and gender icon, and marks the row as followed. The right button toggles
 * follow state through ApiClient.attentionUser, and the local flag and button image change only
 * after the server answers successfully. Avatar taps go to the AttentionClickListener with the
 * bound item. A sex of "0" selects the male icon and default avatar, and any other value selects
 * the female ones.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.squareup.picasso.Picasso;

import app.device.CircleImageTransformation;
import app.device.ImageLoader;
import app.device.DensityUtils;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.UserManager;
import app.api.ToastUtils;
import app.api.ApiClient;
import com.squareup.picasso.RequestCreator;

/**
 *关注 自定义view item
 */
public class ListItemView2 extends ConstraintLayout implements View.OnClickListener {

    public NiceImageView avatarView;
    public TextView nameView, signView, ageView;
    public ImageView sexIconView;
    public View sexBgView;
    public ImageButton attentionButton;
    public MyAttentionItemBean attentionItem;
    /**
     * Starts true and is reset to true by setViewData, so a rebound row shows as followed until it
     * is toggled.
     */
    public boolean attentioned = true;
    public AttentionClickListener listener;

    public ListItemView2(Context context) {
        super(context);
        initView();
    }

    public ListItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Inflates with Utils.getContext() rather than the constructor's context.
        View view = LayoutInflater.from(Utils.getContext()).inflate(ResourceLayout.view_list_item_2, this);
        avatarView = view.findViewById(IdRes2.iv_head_pic);
        sexBgView = view.findViewById(IdRes2.view_sex_bg);
        nameView = view.findViewById(IdRes2.tv_name);
        signView = view.findViewById(IdRes2.tv_sign);
        sexIconView = view.findViewById(IdRes2.iv_sex);
        ageView = view.findViewById(IdRes2.tv_age);
        attentionButton = view.findViewById(IdRes2.btn_right);
        attentionButton.setOnClickListener(this);
        setAttentionView(attentioned);
        // Both gender views are hidden here; setViewData changes the icon image but not its
        // visibility.
        sexBgView.setVisibility(GONE);
        sexIconView.setVisibility(GONE);
        // The badge background follows the logged-in user's gender from UserManager, not the bound
        // item.
        sexBgView.setBackgroundResource(UserManager.getInstance().isFemale() ? DrawableIds.sex_bg_woman : DrawableIds.sex_bg_man);
    }


    private void setRightRes(@DrawableRes int resId) {
        if (attentionButton != null) {
            attentionButton.setImageResource(resId);
        }
    }

    /**
     * 用户点击监听
     */
    public void setListener(@NonNull AttentionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (attentionButton == v) {
            toggleAttention();
        }
    }

    /**
     * set item data
     */
    public void setViewData(MyAttentionItemBean item) {
        if (item == null) {
            return;
        }
        attentionItem = item;
        String avatar = item.getAvatar();
        loadImage(avatarView, avatar);
        setTextOrEmpty(nameView, item.getNickName()); //nick
        setTextOrEmpty(signView, item.getSignature()); //sign
        // The age badge is delegated to UserManager.bindSexBadge, with the age passed as a string.
        UserManager.getInstance().bindSexBadge(ageView, String.valueOf(item.getAge()));
        String sex = item.getSex();
        sexIconView.setImageResource(TextUtils.equals("0", sex) ? DrawableIds.icon_tag_man : DrawableIds.icon_tag_woman);
        attentioned = true;
        setAttentionView(attentioned);
        // listener is read at click time, so setListener may be called before or after binding.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * 加載图片
     */
    public final void loadImage(ImageView imageView, String avatar) {
        // Needs attentionItem for its sex; setViewData assigns it before calling here. With no URL
        // the default avatar is loaded directly, and with a URL the default shows as a placeholder
        // while Picasso fetches.
        if (attentionItem == null) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        Picasso picasso = imageLoader.getPicasso();
        if (TextUtils.isEmpty(avatar)) {
            RequestCreator request = picasso.load(TextUtils.equals("0", attentionItem.getSex()) ? DrawableIds.icon_default_man : DrawableIds.icon_default_woman);
            request.transform(new CircleImageTransformation());
            request.into(imageView);
        } else {
            RequestCreator request = picasso.load(avatar);
            request.transform(new CircleImageTransformation());
            request.placeholder(TextUtils.equals("0", attentionItem.getSex()) ? DrawableIds.icon_default_man : DrawableIds.icon_default_woman);
            request.into(imageView);
        }
    }

    /**
     * 切换用户关注\取消
     */
    public final void toggleAttention() {
        if (attentionItem == null) {
            return;
        }
        // The follow target's id is sent as a string in the request body.
        long attentionUserId = attentionItem.getAttentionUserId();
        AttentionRequestIdBean requestBody = new AttentionRequestIdBean();
        requestBody.setAttentionUserId(String.valueOf(attentionUserId));
        // Sends the requested new state, !attentioned. The local flag takes that state only in onNext, so a
        // failed call leaves the button unchanged and just shows the error.
        final boolean requestedState = !attentioned;
        ApiClient.getInstance().attentionUser(requestedState, requestBody, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                attentioned = requestedState;
                setAttentionView(attentioned);
                ToastUtils.showToast(attentioned ? "关注成功" : "取消关注成功");
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });

    }

    /**
     * 是否关注
     */
    private void setAttentionView(boolean attentioned) {
        if (attentionButton != null) {
            // The followed and not-followed images are drawable ids loaded through Picasso and
            // resized to 57×25 dp converted to pixels.
            RequestCreator request = ImageLoader.getInstance().getPicasso().load(attentioned ? DrawableIds.icon_attentioned : DrawableIds.icon_attention);
            request.resize(DensityUtils.dp2px(Utils.getContext(), 57), DensityUtils.dp2px(Utils.getContext(), 25));
            request.into(attentionButton);
        }
    }

    /**
     * 设置内容
     */
    public final void setTextOrEmpty(TextView view, String trim) {
        if (view != null) {
            // Null or empty text is shown as "".
            view.setText(TextUtils.isEmpty(trim) ? "" : trim);
        }
    }

    /**
     * 关注 点击事件
     */
    public interface AttentionClickListener {

        /**
         * 关注 点击事件
         */
        void onItemClick(MyAttentionItemBean item);
    }

}
