/*
 * Binds a row that shows either a visitor or a followed user, told apart by the bean's runtime
 * type. Both kinds share the avatar, name, age badge and two tap targets, which report the user's
 * id to an ItemActionListener; visitor rows add a time, follow rows add a signature and a follow
 * button. A viewer who is neither VIP nor anchor sees less: the name becomes "****" and the avatar
 * is fetched blurred on a background thread through AvatarLoader. The follow button sends a
 * request and, on success, updates both the icon and the bean.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.AttentionUserListBean;
import com.qw.commonutilslib.bean.MinePageBaseBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.VisitorResultBean;

import app.api.ApiClient;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ToastUtils;
import app.api.UserManager;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.common.core.listener.ItemActionListener;

import com.squareup.picasso.RequestCreator;

public class MinePageFansVisitorHolder extends BaseHolder<MinePageBaseBean> {

    private ImageView headPicView;
    private TextView nameView;
    private TextView ageView;
    private TextView signView;
    private TextView timeView;
    private ConstraintLayout containerLayout;
    private ImageButton attentionButton;
    /**
     * Follow state of the bound row, set by updateAttentionIcon; sendAttentionRequest asks for its
     * opposite.
     */
    private boolean attentioned;
    /**
     * Receives avatar and row taps; while it is null, those taps are ignored.
     */
    private ItemActionListener listener;

    public MinePageFansVisitorHolder(int layoutId, ViewGroup viewParent, Context context) {
        super(layoutId, viewParent, context);

        headPicView = itemView.findViewById(IdRes2.iv_head_pic);
        nameView = itemView.findViewById(IdRes2.tv_name);
        ageView = itemView.findViewById(IdRes2.tv_age);
        signView = itemView.findViewById(IdRes2.tv_sign);
        timeView = itemView.findViewById(IdRes2.tv_time);
        containerLayout = itemView.findViewById(IdRes2.item_container);
        attentionButton = itemView.findViewById(IdRes2.ib_right_attention);
    }

    @Override
    public void bindData(MinePageBaseBean data, int position) {
        // The instanceof checks choose what is shown; a bean of any other type leaves the views as
        // they were but still gets the click handlers.
        if (data instanceof VisitorResultBean) {
            VisitorResultBean visitorResultBean = (VisitorResultBean) data;
            // Visitor rows hide the signature and show the visit time instead.
            signView.setVisibility(View.GONE);
            UserManager.getInstance().bindSexBadge(ageView, String.valueOf(visitorResultBean.getAge()));
            timeView.setText(visitorResultBean.getCreateTime());
            loadAvatar(headPicView, visitorResultBean.getAvatar());
            // getUserInfo() is dereferenced only when the viewer is not VIP, thanks to
            // short-circuit evaluation, and then a logged-in user is assumed.
            if ((UserManager.getInstance().isVip() || UserManager.getInstance().getUserInfo().isIsAnchor())) {
                nameView.setText(visitorResultBean.getNickName());
            } else {
                nameView.setText("****");
            }
        } else if (data instanceof AttentionUserListBean) {
            AttentionUserListBean attentionUserListBean = (AttentionUserListBean) data;
            timeView.setVisibility(View.GONE);
            // The name set here is overwritten just below by the masking check.
            nameView.setText(attentionUserListBean.getNickName());
            UserManager.getInstance().bindSexBadge(ageView, String.valueOf(attentionUserListBean.getAge()));
            signView.setText(attentionUserListBean.getSignature());
            loadAvatar(headPicView, attentionUserListBean.getAvatar());
            // Only VIP or anchor viewers see the follow button.
            attentionButton.setVisibility((UserManager.getInstance().isVip() || UserManager.getInstance().getUserInfo().isIsAnchor()) ? View.VISIBLE : View.GONE);
            // Also stores the row's follow state in the holder field that the next request reads.
            updateAttentionIcon(attentionUserListBean.isAttention());
            if ((UserManager.getInstance().isVip() || UserManager.getInstance().getUserInfo().isIsAnchor())) {
                nameView.setText(attentionUserListBean.getNickName());
            } else {
                nameView.setText("****");
            }
        }

        // Handlers are replaced on each bind so they capture the bean of the row now shown.
        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionUserListBean attentionUserListBean = (AttentionUserListBean) data;

                sendAttentionRequest(attentionUserListBean);
            }
        });

        headPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // For a bean of neither type the id is 0 and the avatar URL is empty.
                    listener.onItemClick(getVisitorId(data), getAvatarUrl(data));
                }
            }
        });

        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    long userId = getVisitorId(data);
                    listener.onCallClick(userId);
                }
            }
        });
    }

    private void updateAttentionIcon(boolean attentioned) {
        this.attentioned = attentioned;
        if (attentionButton != null) {
            RequestCreator request = ImageLoader.getInstance().getPicasso()
                    .load(attentioned ? DrawableIds.icon_attentioned : DrawableIds.icon_attention);
            // The icon is resized to 57 by 25 dp, e.g. 171 by 75 px at density 3.
            request.resize(DensityUtils.dp2px(Utils.getAppContext(), 57f), DensityUtils.dp2px(Utils.getAppContext(), 25f));
            request.into(attentionButton);
        }
    }

    private void sendAttentionRequest(AttentionUserListBean attentionUserListBean) {
        long userId = attentionUserListBean.getUserId();
        AttentionRequestIdBean idBean = new AttentionRequestIdBean();
        idBean.setAttentionUserId(String.valueOf(userId));
        // Example: a row shown as not followed has attentioned false, so requested is true, a
        // follow request is sent, and success shows the follow toast.
        final boolean requested = !attentioned;
        ApiClient.getInstance().attentionUser(requested, idBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {

            @Override
            public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                // Applies the state that was requested, not a flip of the field as it is when the
                // response arrives, to the row's bean too, so a later bind shows it.
                attentionUserListBean.setAttention(requested);
                updateAttentionIcon(requested);
                ToastUtils.showToast(requested? "关注成功" : "取消关注成功");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorMsg) {
                // On failure the icon and bean stay as they were, and the error message is shown.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void loadAvatar(ImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            // The fallback picture follows the current user's sex from UserManager, not the sex of
            // the row's user.
            ImageLoader.getInstance().displayImage(iv, UserManager.getInstance().isFemale()? DrawableIds.icon_default_woman : DrawableIds.icon_default_man);
            return;
        }
        if (UserManager.getInstance().isVip() || UserManager.getInstance().getUserInfo().isIsAnchor()) {
            ImageLoader.getInstance().displayImage(iv, url);
        } else {
            // Each call starts a new thread; AvatarLoader downloads and blurs the image, then
            // posts the result to the main thread for iv.
            new Thread(new AvatarLoader(this, url, iv)).start();
        }
    }

    private long getVisitorId(MinePageBaseBean data) {
        // Stays 0 for any bean that is neither a visitor nor a followed user.
        long id = 0;
        if (data instanceof VisitorResultBean) {
            VisitorResultBean resultBean = (VisitorResultBean) data;
            id = resultBean.getVisitorsUserId();
        } else if (data instanceof AttentionUserListBean) {
            AttentionUserListBean resultBean = (AttentionUserListBean) data;
            id = resultBean.getUserId();
        }
        return id;
    }

    private String getAvatarUrl(MinePageBaseBean data) {
        String url = "";
        if (data instanceof VisitorResultBean) {
            VisitorResultBean resultBean = (VisitorResultBean) data;
            url = resultBean.getAvatar();
        } else if (data instanceof AttentionUserListBean) {
            AttentionUserListBean resultBean = (AttentionUserListBean) data;
            url = resultBean.getAvatar();
        }
        return url;
    }

    /**
     * May be set before or after binding, since the click handlers read the field at tap time.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
