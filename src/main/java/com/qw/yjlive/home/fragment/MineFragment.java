/*
 * Builds and fills the "mine" profile tab: initView inflates three header layouts into their
 * containers, binds the profile, balance and menu views, and loads the menu rows from the
 * "mine_configs" asset. Each time the tab is shown or resumed, refreshIfConnected fetches the user
 * detail, and updateUserInfoView rewrites counts, balance labels, badges, avatar and banner. The
 * result depends on the sex code: "1" counts as female in this class, and it switches the balance
 * to ingots with an exchange button. Clicks go through onClick for header views and through the
 * adapter listener for menu rows, which dispatch on each row's tag. The doNotDisturb field is
 * shared between the server-loaded status and the menu switch.
 */
package com.qw.yjlive.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.floatwindow.PermissionUtil;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.MineBottomAdapter;
import com.qw.commonutilslib.banner.BannerView;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.MineBottomConfigsBean;
import com.qw.commonutilslib.bean.MineBottomItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.yjlive.AnchorAuthenticationActivity;
import com.qw.yjlive.GreetingsTemplateActivity;
import com.qw.yjlive.IngotExchangeActivity;
import com.qw.yjlive.UploadShortVideoActivity;
import com.qw.yjlive.dynamic.DynamicListActivity;
import com.qw.yjlive.mine_setting.FaceunitySettingActivity;
import com.qw.yjlive.mine_setting.FeedBackActivity;
import com.qw.yjlive.mine_setting.MineAlbumActivity;
import com.qw.yjlive.mine_setting.MineSettingActivity;
import com.qw.yjlive.mine_setting.ModifyPersonalInfoActivity;
import com.qw.yjlive.mine_setting.MyGiftActivity;
import com.qw.yjlive.mine_setting.MyInviteActivity;
import com.qw.yjlive.mine_setting.RealNameAuthenticationActivity;
import com.squareup.picasso.Picasso;

import app.api.ApiClient;
import app.api.BitmapUtils;
import app.api.DialogUtils;
import app.api.FormatUtil;
import app.api.PermissionNames;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.UserManager;
import app.adapter.holder.DefaultAdapterFactory;
import app.banner.BannerImageAdapter;
import app.api.callback.DataCallback;
import app.api.listener.ItemClickListener;
import app.api.listener.PermissionCallback;
import app.api.network.NetworkUtils;
import app.device.AppResources;
import app.device.CircleImageTransformation;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.device.StringUtils;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that is its own click listener for every header view, so onClick dispatches on view
 * ids.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    public TextView nicknameView;
    public TextView idView;
    public TextView wealthView;
    public ImageView vipBadge;
    public NiceImageView avatarView;
    public ImageView auditBadge;
    public ImageView editButton;
    public TextView termView;
    public TextView valueLabelView, valueView, ageView, levelView;
    public BannerView<BannerItemBean> bannerView;
    public ImageView vipIcon;
    public Button rechargeButton;
    public ImageView anchorBadgeLarge, anchorBadgeSmall;
    public TextView visitorView, fanView, attentionView;
    public Picasso picasso;
    public NestedScrollView scrollView;
    public List<BannerItemBean> banners;
    public MineBottomAdapter bottomAdapter;
    /**
     * Full menu parsed from the asset; updateBottomItems only reads it and never changes it.
     */
    public List<MineBottomItemBean> configItems;
    /**
     * Filtered copy of configItems that the adapter shows; onResume and updateUserInfoView hand it
     * to the adapter again.
     */
    public List<MineBottomItemBean> bottomItems;
    /**
     * Do-not-disturb state, set from the server status in updateUserInfoView and flipped by the
     * menu switch.
     */
    public boolean doNotDisturb = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshing on show keeps counts and balance current when the user comes back to this tab
        // from another one.
        if (!hidden) {
            refreshIfConnected();
        }
        if (!hidden) {
            // Posting defers the scroll until after the pending layout pass, so the reset to the
            // top is not undone by a later layout.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    public void initView() {
        picasso = ImageLoader.getInstance().getPicasso();
        scrollView = findViewById(R.id.left_top_fl_nest_scroll_view);
        View header = inflateIntoContainer(R.id.left_top_fl_header, R.layout.item_mine_fragment_user_info_header);
        View valueHeader = inflateIntoContainer(R.id.left_top_value_layout_header, R.layout.item_recharge_ll_header);
        View headerView = inflateIntoContainer(R.id.left_top_fl_banner_header, R.layout.item_recycle_view_header);
        bindViews(header);
        bindRechargeViews(valueHeader);
        initBottomList(headerView);
    }

    /**
     * Inflates with a null parent, so the layout's root layout params are not applied, and then
     * adds the view to the FrameLayout found by containerId.
     */
    public final View inflateIntoContainer(int containerId, int layoutId) {
        FrameLayout container = findViewById(containerId);
        View header = LayoutInflater.from(getContext()).inflate(layoutId, null);
        container.addView(header);
        return header;
    }

    public final void bindViews(View container) {
        nicknameView = container.findViewById(R.id.tv_nickname);
        idView = container.findViewById(R.id.tv_id);
        wealthView = container.findViewById(R.id.tv_wealth);
        vipBadge = container.findViewById(R.id.iv_vip);
        avatarView = container.findViewById(R.id.iv_avatar);
        auditBadge = container.findViewById(R.id.iv_audit_badge);
        editButton = container.findViewById(R.id.iv_edit);
        termView = container.findViewById(R.id.tv_term);
        ageView = container.findViewById(R.id.tv_age);
        levelView = container.findViewById(R.id.tv_level);

        anchorBadgeLarge = container.findViewById(R.id.left_top_fl_iv_anchor_badge_large);
        anchorBadgeSmall = container.findViewById(R.id.left_top_fl_iv_anchor_badge_small);
        visitorView = container.findViewById(R.id.header_mine_tv_visitor);
        TextView visitorLabelView = container.findViewById(R.id.header_mine_tv_visitor_text);
        fanView = container.findViewById(R.id.header_mine_tv_fan);
        TextView fanLabelView = container.findViewById(R.id.header_mine_tv_fan_text);
        attentionView = container.findViewById(R.id.header_mine_tv_attention);
        TextView attentionLabelView = container.findViewById(R.id.header_mine_tv_attention_text);
        visitorView.setOnClickListener(this);
        visitorLabelView.setOnClickListener(this);
        fanView.setOnClickListener(this);
        fanLabelView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        attentionLabelView.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        editButton.setOnClickListener(this);
        vipBadge.setOnClickListener(this);
        // Shows the locally stored head image at once, before the network refresh; loadAvatar
        // replaces it later.
        File file = UserManager.getInstance().getHeadFile();
        if (file != null) {
            RequestCreator imageRequest = picasso.load(file);
            imageRequest.transform(new CircleImageTransformation());
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(avatarView);
        } else {
            int iconRes = UserManager.getInstance().isFemale() ? com.sdk.keepbackground.R.drawable.icon_default_man : com.sdk.keepbackground.R.drawable.icon_default_woman;
            RequestCreator imageRequest = picasso.load(iconRes);
            imageRequest.transform(new CircleImageTransformation());
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(avatarView);
        }
    }

    public final void bindRechargeViews(View container) {
        bannerView = container.findViewById(R.id.bannerView);
        valueView = container.findViewById(R.id.tv_value);
        valueLabelView = container.findViewById(R.id.tv_value_label);
        rechargeButton = container.findViewById(R.id.btn_recharge);
        rechargeButton.setOnClickListener(this);
        vipIcon = container.findViewById(R.id.iv_recharge_vip);
        // Plays the VIP icon as an animated GIF with a cross-fade.
        Glide.with(getContext()).asGif().load(R.drawable.icon_recharge_vip).transition(DrawableTransitionOptions.withCrossFade()).into(vipIcon);
        vipIcon.setOnClickListener(this);
        // For this branch (isFemale() holds for sex "0") the VIP icon shows only to non-VIP users.
        // Otherwise the icon is hidden and the button, which reads 兑换, opens ingot exchange.
        if (UserManager.getInstance().isFemale()) {
            vipIcon.setVisibility(UserManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A grid with one column gives a plain vertical list of menu rows.
     */
    public final void initBottomList(View bottomView) {
        RecyclerView bottomList = bottomView.findViewById(R.id.rv);
        bottomList.setLayoutManager(new GridLayoutManager(getContext(), 1));
        bottomAdapter = (MineBottomAdapter) DefaultAdapterFactory.getInstance().createAdapter("MineBottomHolder");
        bottomList.setAdapter(bottomAdapter);
        // Rows are matched by their tag string, not by position, so reordering the asset needs no
        // change here.
        bottomAdapter.setClickListener(new ItemClickListener<MineBottomItemBean>() {
            @Override
            public void onItemClick(View view, MineBottomItemBean itemBean, int position) {
                if (TextUtils.equals("shezhi", itemBean.getTag())) {
                    navigateTo(MineSettingActivity.class);
                } else if (TextUtils.equals("wentifankui", itemBean.getTag())) {//问题反馈
                    navigateTo(FeedBackActivity.class);
                } else if (TextUtils.equals("wodexiangce", itemBean.getTag())) {//我的相册
                    navigateTo(MineAlbumActivity.class);
                } else if (TextUtils.equals("wodeliwu", itemBean.getTag())) {
                    UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
                    Intent intent = new Intent(getActivity(), MyGiftActivity.class);
                    // The gift screen gets true for any sex code other than "1", and the user id
                    // as extra_id.
                    intent.putExtra("is_gift_send_or_get", !isFemale(userInfo.getSex()));
                    intent.putExtra("extra_id", userInfo.getUserId());
                    startActivity(intent);
                } else if (TextUtils.equals("shimingrenzheng", itemBean.getTag())) {//实名认证
                    navigateTo(RealNameAuthenticationActivity.class);
                } else if (TextUtils.equals("zhuborenzheng", itemBean.getTag())) {//主播认证
                    navigateTo(AnchorAuthenticationActivity.class);
                } else if (TextUtils.equals("fenxiang", itemBean.getTag())) {
                    DialogUtils.showShareDialog();
                } else if (TextUtils.equals("huiyuanzhongxin", itemBean.getTag())) {
                    goHome();
                } else if (TextUtils.equals("chongzhizhongxin", itemBean.getTag())) {
                    UserManager.getInstance().openChatCoinPurchase("HomeActivity");
                } else if (TextUtils.equals("wurao", itemBean.getTag())) {
                    // The row (item_mine_bottom) holds the switch as iv_right.
                    ImageView iv_on_off = view.findViewById(R.id.iv_right);
                    // The switch state comes from the field; the second argument is not what sets
                    // the new state.
                    toggleDoNotDisturb
(iv_on_off, doNotDisturb);
                } else if (TextUtils.equals("meiyanshezhi", itemBean.getTag())) {
                    checkCameraAndOpenBeauty();
                } else if (TextUtils.equals("wodedongtai", itemBean.getTag())) {//动态列表
                    Intent intent = new Intent(getActivity(), DynamicListActivity.class);
                    intent.putExtra("userId", UserManager.getInstance().getUserIdString());
                    startActivity(intent);
                } else if (TextUtils.equals("wodeshipin", itemBean.getTag())) {//我的短视频
                    navigateTo(UploadShortVideoActivity.class);
                } else if (TextUtils.equals("zhaohumuban", itemBean.getTag())) {//招呼模板
                    navigateTo(GreetingsTemplateActivity.class);
                } else if (TextUtils.equals("wodeyaoqing", itemBean.getTag())) {//我的邀请
                    navigateTo(MyInviteActivity.class);
                }
            }
        });

        // The asset must hold JSON that maps to MineBottomConfigsBean; the adapter must already
        // exist because updateBottomItems sets its items.
        String menuJson = new AppResources().readAsset("mine_configs");
        MineBottomConfigsBean configsBean = new Gson().fromJson(menuJson, MineBottomConfigsBean.class);
        configItems = configsBean.getItems();
        updateBottomItems(!UserManager.getInstance().isFemale());
    }

    /**
     * Filters on a copy so the loop can remove from bottomItems while it reads configItems by
     * index. With isLogin false, seven tags are dropped; with it true, the certification rows go
     * when certificationEnabled is off, the member-centre row always goes, and the video and
     * template rows go for non-anchors; "simishipin" is dropped in both cases.
     */
    public final void updateBottomItems(boolean isLogin) {
        bottomItems = new ArrayList<>(configItems);
        for (int i = 0; i < configItems.size(); i++) {
            MineBottomItemBean bean = configItems.get(i);
            if (!isLogin) {
                if (TextUtils.equals("wurao", bean.getTag()) || TextUtils.equals("wodeshipin", bean.getTag()) || TextUtils.equals("zhaohumuban", bean.getTag()) || TextUtils.equals("zhuborenzheng", bean.getTag()) || TextUtils.equals("chongzhizhongxin", bean.getTag()) ||
                        TextUtils.equals("shimingrenzheng", bean.getTag()) || TextUtils.equals("wodeyaoqing", bean.getTag())) {
                    removeItemByTitle(bottomItems, bean);
                }
            } else {
                if (!UserManager.certificationEnabled) {
                    if (TextUtils.equals("zhuborenzheng", bean.getTag()) || TextUtils.equals("wodeshipin", bean.getTag())
                            || TextUtils.equals("shimingrenzheng", bean.getTag())) {
                        removeItemByTitle(bottomItems, bean);
                    }
                }
                if (TextUtils.equals("huiyuanzhongxin", bean.getTag())) {
                    removeItemByTitle(bottomItems, bean);
                }
                // Reads the cached user info, so that info must be loaded before this runs with
                // isLogin true.
                if (!UserManager.getInstance().getUserInfo().isIsAnchor()) {
                    if (TextUtils.equals("wodeshipin", bean.getTag()) || TextUtils.equals("zhaohumuban", bean.getTag())) {
                        removeItemByTitle(bottomItems, bean);
                    }
                }
            }
            if (TextUtils.equals("simishipin", bean.getTag())) {
                removeItemByTitle(bottomItems, bean);
            }
        }
        bottomAdapter.setItems(bottomItems);
    }

    public final void checkCameraAndOpenBeauty() {
        // The beauty screen opens only once the camera permission is held; if it is missing, it
        // opens from the onGranted callback instead.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    navigateTo(FaceunitySettingActivity.class);
                }
            }, "修改头像需要您授予相机相关权限", PermissionNames.CAMERA);
        } else {
            navigateTo(FaceunitySettingActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge://充值
                onRechargeClick();
                break;
            case R.id.iv_edit:
            case R.id.iv_avatar:
                // The current avatar drawable is cached so loadAvatar can use it as a placeholder
                // while the audited head file loads.
                UserManager.getInstance().setCachedDrawable(avatarView.getDrawable());
                navigateTo(ModifyPersonalInfoActivity.class);
                break;
            case R.id.iv_vip:
            case R.id.iv_recharge_vip:
                goHome();
                break;
            case R.id.header_mine_tv_visitor:
            case R.id.header_mine_tv_visitor_text:
                openHeadPage(0);
                break;
            case R.id.header_mine_tv_fan:
            case R.id.header_mine_tv_fan_text:
                openHeadPage(1);
                break;
            case R.id.header_mine_tv_attention:
            case R.id.header_mine_tv_attention_text:
                openHeadPage(2);
                break;
        }
    }

    /**
     * Position 0, 1 or 2 is read as "type" and picks the visitor, fans or attention tab, in that
     * order.
     */
    public final void openHeadPage(int position) {
        Intent intent = new Intent(getActivity(), MineHeadFragmentActivity.class);
        intent.putExtra("type", position);
        startActivity(intent);
    }

    /**
     * Matches on title rather than tag and removes every row with that title, so duplicate titles
     * all go. The iterator's remove avoids a ConcurrentModificationException during the loop.
     */
    public final void removeItemByTitle(@NonNull List<MineBottomItemBean> items, @NonNull MineBottomItemBean target) {
        if (items.size() == 0) return;
        Iterator<MineBottomItemBean> it = items.iterator();
        while (it.hasNext()) {
            MineBottomItemBean cur = it.next();
            if (TextUtils.equals(cur.getTitle(), target.getTitle())) {//标题相同，即是
                it.remove();
            }
        }
    }

    public final void goHome() {
        UserManager.getInstance().openVipPurchase("HomeActivity");
    }

    /**
     * Flips the state and the icon at once, before the server answers. Status "5" is sent for
     * do-not-disturb and "4" for online.
     */
    public final void toggleDoNotDisturb(ImageView iv_on_off, boolean isOpen) {
        this.doNotDisturb = !doNotDisturb;
        iv_on_off.setImageResource(doNotDisturb ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        String newStatus = doNotDisturb ? "5" : "4";//4-在线，5-勿扰
        // Captures the value this request asked for, so the callbacks judge the outcome of this
        // request and not a later tap.
        final boolean requested = doNotDisturb;
        appHelper.updateOnlineStatus(newStatus, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                // Rolls back only if no later tap has changed the state since. For example, a tap
                // to on, a second tap to off and then an error from the first call leaves the
                // state off.
                if (doNotDisturb == requested) {
                    doNotDisturb = !requested;
                    iv_on_off.setImageResource(doNotDisturb ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
                }
                ToastUtils.showToast(message);
            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                // The in-call flag follows the state the server confirmed.
                UserManager.getInstance().setInCall(requested);
                ToastUtils.showToast(requested ? "您已切换为勿扰状态" : "您已切换为在线状态");
            }
        });
    }

    /**
     * Any sex code other than "1" opens coin purchase; "1" opens ingot exchange, which matches the
     * "兑换" label set in updateUserInfoView.
     */
    public final void onRechargeClick() {
        if (!isFemale(UserManager.getInstance().getUserInfo().getSex())) {
            UserManager.getInstance().openChatCoinPurchase("HomeActivity");
        } else {
            navigateTo(IngotExchangeActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover onResume running before initView has bound the views.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        refreshIfConnected();
        if (bottomAdapter != null && bottomItems != null) {
            bottomAdapter.setItems(bottomItems);
        }
        // Hides the VIP icon again for VIP users, since their VIP status may have changed while
        // this screen was away.
        if (vipIcon != null && UserManager.getInstance().isFemale())
            vipIcon.setVisibility(UserManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
    }

    public final void refreshIfConnected() {
        // When there is no connection, nothing is requested and the views keep their last values.
        if (NetworkUtils.isConnected(getContext())) {
            refreshUserInfo();
        }
    }

    public final void refreshUserInfo() {
        requestUserInfo();
    }

    public final void requestUserInfo() {
        appHelper.loadUserDetail(new DataCallback<UserDetailInfoBean>() {
            @Override
            public void onResult(NetBaseResponseBean<UserDetailInfoBean> netBaseResponseBean) {
                UserDetailInfoBean userInfo = netBaseResponseBean.getData();
                updateUserInfoView(userInfo);
            }

            @Override
            public void onMessage(String msg) {
                // The message is shown only when it is not empty.
                dismissDialog();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Rewrites every header view from one server response; level must be a decimal integer string,
     * because it is parsed for the level icon.
     */
    public final void updateUserInfoView(UserDetailInfoBean info) {
        String nickname = info.getNickName();
        nicknameView.setText(nullToEmpty(nickname));
        visitorView.setText(String.valueOf(info.getVisitorsNumber()));
        fanView.setText(String.valueOf(info.getFanNumber()));
        attentionView.setText(String.valueOf(info.getAttentionNumber()));
        String userNumber = info.getUserNumber();
        idView.setText(String.format("ID:%s", nullToEmpty(userNumber)));
        long wealth = info.getWealthValue();
        // The long wealth is widened to a float. For example, 1200 gives "1200.0", and -5 is
        // clamped to "0.0".
        wealthView.setText(formatWealth(wealth));
        String level = info.getLevel();
        if (!isFemale(info.getSex())) {
            // The term line shows only when level is "2".
            termView.setVisibility(isAuditPassed(level) ? View.VISIBLE : View.GONE);
            termView.setText(TextUtils.isEmpty(info.getTheTermDesc()) ? "" : info.getTheTermDesc());
            valueLabelView.setText("聊币余额");
            long mCurrencyNumber = info.getCurrencyNumber();
            // The coin count is cast to int before it is shown, so a value above Integer.MAX_VALUE
            // would wrap.
            valueView.setText(mCurrencyNumber == 0 ? "0" : String.valueOf((int) mCurrencyNumber));
            rechargeButton.setText("充值");
        } else {
            vipBadge.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            valueLabelView.setText("我的元宝");
            float ingotNumber = info.getIngotNumber();
            // An ingot count of 0 gives "0.00"; other values go through the two-decimal formatter.
            valueView.setText(ingotNumber == 0f ? "0.00" : FormatUtil.formatTwoDecimals(ingotNumber));
            rechargeButton.setText("兑换");
            if (info.isIsAnchor()) {//是主播才更新
                String userOnlineStatus = info.getUserOnlineStatus();
                // A status of "1" defers to the locally saved status for this user id, which
                // defaults to "4" (online); otherwise the server status is used directly. In both
                // cases, "5" means do-not-disturb.
                if (TextUtils.equals("1", userOnlineStatus)) {
                    String status = PrefsStore.getDefault().getString(info.getUserId() + "_user_online_status", "4");
                    UserManager.getInstance().updateOnlineStatus(status);
                    doNotDisturb = TextUtils.equals("5", status);//是否是勿扰，5-勿扰
                    UserManager.getInstance().setInCall(doNotDisturb);
                } else {
                    doNotDisturb = TextUtils.equals("5", userOnlineStatus);//是否是勿扰，5-勿扰
                    UserManager.getInstance().setInCall(doNotDisturb);
                }
            }
        }
        ageView.setBackgroundResource(isFemale(info.getSex()) ? R.drawable.icon_mine_female_bg : R.drawable.icon_mine_male_bg);
        String ageText = StringUtils.formatIntOrPlaceholder(info.getAge());
        ageView.setText(ageText);
        Drawable drawable = Utils.getApp().getResources().getDrawable(isFemale(info.getSex()) ? R.drawable.icon_sex_woman : R.drawable.icon_sex_man);
        // The sex icon is drawn at 6dp square beside the age text, with a 2dp gap.
        drawable.setBounds(0, 0, DensityUtils.dp2px(Utils.getApp(), 6.0F), DensityUtils.dp2px(Utils.getApp(), 6.0F));
        ageView.setCompoundDrawables(drawable, null, null, null);
        ageView.setCompoundDrawablePadding(DensityUtils.dp2px(Utils.getApp(), 2.0F));
        if (isFemale(info.getSex())) {//女性
            anchorBadgeSmall.setVisibility(View.INVISIBLE);
            anchorBadgeLarge.setVisibility(View.INVISIBLE);
        } else {
            anchorBadgeSmall.setVisibility(isAuditPassed(level) ? View.VISIBLE : View.INVISIBLE);
            anchorBadgeLarge.setVisibility(isAuditPassed(level) ? View.VISIBLE : View.INVISIBLE);
        }
        // When level is "2", the badges use the alternate images if the VIP type is 3.
        if (isAuditPassed(level)) {
            int vipType = UserManager.getInstance().getVipType();
            picasso.load(vipType == 3 ? R.drawable.icon_spvz : R.drawable.icon_vip_av_bg).into(anchorBadgeLarge);
            picasso.load(vipType == 3 ? R.drawable.icon_spvzs : R.drawable.icon_vip_sp).into(anchorBadgeSmall);
        }
        if (levelView != null) {
            int iconResId = BitmapUtils.getLevelIcon(Integer.parseInt(level));
            levelView.setBackgroundResource(iconResId);
            levelView.setText(MessageFormat.format("LV{0}", level));
        }
        loadAvatar(info);
        // Hands the rows to the adapter again so they redraw after the profile changes.
        bottomAdapter.setItems(bottomItems);

        // Banners come from the cached user info in UserManager, not from info. When the list is
        // null or empty, the banner view is left as it was.
        banners = UserManager.getInstance().getUserInfo().getMineBanner();
        if (banners != null && banners.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setViewFactory(new BannerImageAdapter(banners));
            bannerView.setDataList(banners);
            bannerView.setItemClickListener(new BannerView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads the field at click time, so a later update changes which banner a
                    // position opens.
                    BannerItemBean bannerItemBean = banners.get(position);
                    UserManager.getInstance().openBanner(bannerItemBean);
                }
            });
            bannerView.start();
        }
    }

    public final boolean isAuditPassed(String level) {
        return TextUtils.equals("2", level);
    }

    public final String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * The literal 0 in the conditional becomes a float, so a negative input prints as "0.0" and
     * not "0".
     */
    public final String formatWealth(float value) {
        return String.valueOf(value < 0 ? 0 : value);
    }

    public final boolean isFemale(String value) {
        return TextUtils.equals(value, "1");
    }

    /**
     * With no audit avatar, the server URL is loaded with the sex default as placeholder, or the
     * default alone if the URL is empty; the audit badge is hidden. Otherwise the local head file
     * is shown, using the drawable cached in onClick or the current one as placeholder, and the
     * audit badge is visible.
     */
    public final void loadAvatar(UserDetailInfoBean info) {
        if (TextUtils.isEmpty(info.getAuditAvatar())) {
            String url = info.getAvatar();
            auditBadge.setVisibility(View.GONE);
            int defaultRes = isFemale(info.getSex()) ? com.sdk.keepbackground.R.drawable.icon_default_woman : com.sdk.keepbackground.R.drawable.icon_default_man;
            if (TextUtils.isEmpty(url)) {
                RequestCreator imageRequest = picasso.load(defaultRes);
                imageRequest.transform(new CircleImageTransformation());
                imageRequest.into(avatarView);
            } else {
                RequestCreator imageRequest = picasso.load(url);
                imageRequest.placeholder(defaultRes);
                imageRequest.transform(new CircleImageTransformation());
                imageRequest.into(avatarView);
            }
        } else {
            File file = UserManager.getInstance().getHeadFile();
            Drawable selectAvatar = UserManager.getInstance().getCachedDrawable();
            RequestCreator imageRequest = ImageLoader.getInstance().getPicasso().load(file);
            imageRequest.placeholder(selectAvatar == null ? avatarView.getDrawable() : selectAvatar);
            imageRequest.transform(new CircleImageTransformation());
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(avatarView);
            auditBadge.setVisibility(View.VISIBLE);
        }
    }


}
