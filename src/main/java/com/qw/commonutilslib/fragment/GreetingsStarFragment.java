/*
 * Lets the user pick a batch of recommended users and a message template, then sends one greeting
 * request to all of the picked users at once. initViews binds the views and starts two separate
 * network loads: one fills a three-column anchor grid with every item preselected, and the other
 * fills a dropdown list of templates and preselects the first one. After each load,
 * refreshOneShootButtons shows the active send button only when both lists are non-empty, and the
 * gray button otherwise. The parent StarDialog passes itself in through setDialog, for dismissing,
 * and a StarCallback through setCallback; the templates field is shared by the adapter and the
 * click handling, and selectedTemplateId holds the current choice.
 */
package com.qw.commonutilslib.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qw.commonutilslib.adapter.StarDialogTemplateAnchorAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GreetingTemplateBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.dialog.StarDialog;

import app.api.ApiClient;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.PrefsStore;
import app.api.ResourceLayout;
import app.api.ToastUtils;
import app.api.UserManager;
import app.api.listener.StarCallback;

import java.util.List;

public class GreetingsStarFragment extends Fragment implements View.OnClickListener {
    public View rootView;

    public StarDialogTemplateAnchorAdapter anchorAdapter;

    public TextView emptyTip;

    public RecyclerView anchorList;

    public TextView selectTips;

    public ImageView moreArrow;
    public Button oneShootButton;
    public Button oneShootGrayButton;

    public TextView tips;
    public TextView refreshButton;

    public View selectBg;
    public ListView templateList;

    public View templateEmpty;

    public List<GreetingTemplateBean> templates;
    public TemplateAdapter templateAdapter;

    public String selectedTemplateId;

    public StarDialog dialog;
    public StarCallback callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceLayout.fragment_star, container, false);
        initViews();
        return rootView;
    }

    public final void initViews() {
        anchorList = rootView.findViewById(IdRes2.rv_recommend_anchor);
        emptyTip = rootView.findViewById(IdRes2.tv_recommend_anchor_empty);

        // The recommended anchor grid has three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        anchorList.setLayoutManager(layoutManager);
        anchorAdapter = new StarDialogTemplateAnchorAdapter();
        anchorList.setAdapter(anchorAdapter);

        selectBg = rootView.findViewById(IdRes2.view_select_bg);
        selectTips = rootView.findViewById(IdRes2.tv_select_tips);
        moreArrow = rootView.findViewById(IdRes2.iv_more_down_arrow);
        selectTips.setOnClickListener(this);
        selectBg.setOnClickListener(this);
        moreArrow.setOnClickListener(this);

        oneShootButton = rootView.findViewById(IdRes2.btn_one_shoot);
        oneShootButton.setOnClickListener(this);
        oneShootGrayButton = rootView.findViewById(IdRes2.btn_one_shoot_gray);
        oneShootGrayButton.setOnClickListener(this);

        tips = rootView.findViewById(IdRes2.tv_tips);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // the next line turns it back on.
        tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tips.getPaint().setAntiAlias(true);
        tips.setOnClickListener(this);

        refreshButton = rootView.findViewById(IdRes2.tv_refresh);
        refreshButton.setOnClickListener(this);

        templateEmpty = rootView.findViewById(IdRes2.ll_template_empty);
        templateEmpty.setOnClickListener(this);

        templateList = rootView.findViewById(IdRes2.lv_select_list);
        templateAdapter = new TemplateAdapter();
        templateList.setAdapter(templateAdapter);

        // Both requests run asynchronously and can finish in either order; each handler calls
        // refreshOneShootButtons, so the buttons are correct once the later one returns.
        loadRecommendedAnchors();
        loadTemplates();

        oneShootButton.setBackgroundResource(UserManager.getInstance().isFemale() ? DrawableIds.icon_star_dialog_bottom_female_bg : DrawableIds.icon_star_dialog_bottom_male_bg);
    }

    /**
     * Every returned anchor is marked selected before it reaches the adapter, so by default the
     * greeting goes to all of them; a null list is passed to setAnchors unchanged. The refresh
     * button calls this again, which replaces the grid and selects every anchor again. An error
     * only shows a toast and leaves the current grid as it is.
     */
    public final void loadRecommendedAnchors() {
        ApiClient.getInstance().getRandomAnchors(new ApiClient.ResultCallback<NetBaseResponseBean<List<RandomAnchorListBean>>>() {

            @Override
            public void onNext(@NonNull NetBaseResponseBean<List<RandomAnchorListBean>> netBaseResponseBean) {
                if (anchorAdapter != null) {
                    List<RandomAnchorListBean> list = netBaseResponseBean.getData();
                    if (list != null) {
                        for (RandomAnchorListBean bean : list) {
                            bean.setSelected(true);
                        }
                    }
                    anchorAdapter.setAnchors(netBaseResponseBean.getData());
                    if (anchorAdapter.getItemCount() > 0) {
                        emptyTip.setVisibility(View.GONE);
                        refreshOneShootButtons();
                    } else {
                        emptyTip.setVisibility(View.VISIBLE);
                        refreshOneShootButtons();
                    }
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.showToast(s);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Called by the parent dialog before it hides this tab, and here before sending or refreshing,
     * so neither the template list nor the empty-template prompt stays open.
     */
    public void hideDropdowns() {
        if (templateList != null && templateList.getVisibility() == View.VISIBLE) {
            templateList.setVisibility(View.GONE);
        }
        if (templateEmpty != null && templateEmpty.getVisibility() == View.VISIBLE) {
            templateEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * For example, 6 anchors and 0 templates show the gray button, while 6 anchors and 2 templates
     * show the active one. INVISIBLE is used instead of GONE, so each button keeps its space in
     * the layout.
     */
    public final void refreshOneShootButtons() {
        if (anchorAdapter != null && anchorAdapter.getItemCount() > 0 && templateAdapter != null && templateAdapter.getCount() > 0) {
            oneShootButton.setVisibility(View.VISIBLE);
            oneShootGrayButton.setVisibility(View.INVISIBLE);
        } else {
            oneShootButton.setVisibility(View.INVISIBLE);
            oneShootGrayButton.setVisibility(View.VISIBLE);
        }
    }

    public final int getSelectedCount() {
        if (anchorAdapter != null) {
            return anchorAdapter.getSelectedCount();
        }
        return 0;
    }

    /**
     * A response with no data, no rows or an empty row list clears the selection to an empty id,
     * which sendOneShoot treats as no template chosen. Otherwise the adapter receives the rows,
     * which also become the templates field, and the first row is preselected.
     */
    public final void loadTemplates() {
        UserManager.getInstance().isFemale();
        ApiClient.getInstance().getGreetingTemplateList(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>> greetingTemplateBeanNetBaseResponseBean) {
                BaseInnerBean<GreetingTemplateBean> pageInfoBean = greetingTemplateBeanNetBaseResponseBean.getData();
                if (templateAdapter == null || pageInfoBean == null || pageInfoBean.getRows() == null) {
                    selectedTemplateId = "";
                    selectTips.setText("");
                    refreshOneShootButtons();
                } else {
                    List<GreetingTemplateBean> list = pageInfoBean.getRows();
                    templateAdapter.replaceItems(list);
                    if (list.size() > 0) {
                        selectTips.setText(list.get(0).getTemplateName());
                        // The numeric id is stored as a string because sayHello takes the template
                        // id in that form.
                        selectedTemplateId = String.valueOf(list.get(0).getTemplateId());
                        refreshOneShootButtons();
                    } else {
                        selectedTemplateId = "";
                        selectTips.setText("");
                        refreshOneShootButtons();
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void toggleTemplateList() {
        if (templateList.getVisibility() == View.GONE) {
            templateList.setVisibility(View.VISIBLE);
        } else {
            templateList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The dropdown opens only when templates exist; when there are none, the same taps toggle
        // the empty prompt instead, and tapping that prompt opens the template manager.
        if (v == selectTips || v == selectBg || v == moreArrow) {
            if (templates != null && templates.size() > 0) {
                toggleTemplateList();
            } else {
                if (templateEmpty.getVisibility() == View.VISIBLE) {
                    templateEmpty.setVisibility(View.GONE);
                } else {
                    templateEmpty.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == templateEmpty) {
            openTemplateManager();
        } else if (v == oneShootButton) {
            hideDropdowns();
            sendOneShoot();
        } else if (v == oneShootGrayButton) {
            // The gray button reacts only when there are no templates; when it is shown because
            // the anchor list is empty, a tap does nothing.
            if (templates == null || templates.size() == 0) {
                ToastUtils.showToast("当前你还没有创建任何模板哦");
            }
        } else if (v == refreshButton) {
            hideDropdowns();
            loadRecommendedAnchors();
        } else if (v == tips) {
            hideDropdowns();
            notifyCallback();
        }
    }

    public final void notifyCallback() {
        if (callback != null) {
            callback.onCloseRequested();
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows a toast and returns: the
     * user must be a man or an anchor, at least one anchor must be selected, a template must be
     * chosen, and a user who is neither an anchor nor a VIP must have enough balance.
     */
    public final void sendOneShoot() {
        int number = getSelectedCount();
        UserDetailInfoBean infoBean = UserManager.getInstance().getUserInfo();

        if (!infoBean.isMan() && !infoBean.isIsAnchor()) {
            ToastUtils.showToast("认证为主播后才可以一键打招呼哦～");
            return;
        }
        if (number == 0) {
            ToastUtils.showToast("请选择用户");
            return;
        }
        if (TextUtils.isEmpty(selectedTemplateId)) {
            ToastUtils.showToast("请创建或选择模板");
            return;
        }
        // 判断前端余额是否不足
        long currencyNumber = infoBean.getCurrencyNumber();
        // 用户价格
        String priceStr = PrefsStore.getDefault().getString("key_user_price");
        VideoPriceBean priceBean = new Gson().fromJson(priceStr, VideoPriceBean.class);
        // The cost is the stored price per user times the selected count; for example, a price of
        // 20 with 3 users selected gives 60. With a balance of 60 the check below blocks the send,
        // because an equal balance counts as not enough. The stored price must be present and its
        // text numeric, otherwise this line throws.
        int userPrice = (int) (Long.parseLong(priceBean.getTextNumber()) * number);
        if (!infoBean.isIsAnchor() && !UserManager.getInstance().isVip() && userPrice >= currencyNumber) {
            ToastUtils.showToast("当前余额不足~");
            return;
        }

        // The selected user ids are joined with commas and the trailing comma is removed; for
        // example, ids 11 and 22 give "11,22".
        StringBuilder numbersBuilder = new StringBuilder();
        for (RandomAnchorListBean bean : anchorAdapter.getSelectedAnchors()) {
            numbersBuilder.append(bean.getUserId()).append(",");
        }
        // If no selected anchors come back, nothing is sent and the dialog stays open.
        if (numbersBuilder.length() > 0) {
            numbersBuilder.deleteCharAt(numbersBuilder.length() - 1);
            ApiClient.getInstance().sayHello(numbersBuilder.toString(), selectedTemplateId, 1, new ApiClient.ResultCallback<NetBaseResponseBean>() {
                @Override
                public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                    ToastUtils.showToast("一键打招呼成功");
                }

                @Override
                public void onError(String s) {
                    ToastUtils.showToast(s);
                }

                @Override
                public void onComplete() {

                }
            });
            // The dialog is dismissed as soon as the request is issued, not when it completes, so
            // the result is shown only as a toast.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void setDialog(StarDialog dialog) {
        this.dialog = dialog;
    }

    public void setCallback(@NonNull StarCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is loaded by its class name at runtime, so this code has no compile-time
     * reference to it; if the class is not found, a toast is shown and the dialog stays open.
     */
    public final void openTemplateManager() {
        try {
            Class<?> claz = Class.forName("com.qw.yjlive.GreetingsTemplateActivity");
            startActivity(new Intent(getActivity(), claz));
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("ClassNotFoundException");
        }
    }

    /**
     * Kept on each row view through setTag, so a recycled row skips the findViewById lookup.
     */
    public static class TemplateViewHolder {
        public TextView label;
    }

    /**
     * The adapter reads the outer templates field directly, so a call to replaceItems changes what
     * both the list and onClick see.
     */
    public class TemplateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return templates == null ? 0 : templates.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TemplateViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceLayout.view_single_text, null);
                holder = new TemplateViewHolder();
                holder.label = convertView.findViewById(IdRes2.tv_single);
                holder.label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                convertView.setTag(holder);
            } else {
                holder = (TemplateViewHolder) convertView.getTag();
            }
            GreetingTemplateBean bean = templates.get(position);
            // Rows are numbered from 1; for example, position 0 with the name A shows "1、A".
            holder.label.setText((position + 1) + "、" + bean.getTemplateName());

            // A new listener is set on every bind, so a recycled row selects the template at its
            // current position, not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectTips != null) {
                        GreetingTemplateBean selectedBean = templates.get(position);
                        selectTips.setText(selectedBean.getTemplateName());
                        selectedTemplateId = String.valueOf(selectedBean.getTemplateId());
                    }
                    if (templateList != null) {
                        templateList.setVisibility(View.GONE);
                    }
                }
            });

            return convertView;
        }

        public final void replaceItems(List<GreetingTemplateBean> list) {
            templates = list;
            notifyDataSetChanged();
        }
    }
}
