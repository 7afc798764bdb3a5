/*
 * Shows a three-column grid of randomly fetched anchors and a dropdown of phrases, and sends one
 * batch greeting to the anchors that are selected. onCreateView calls initViews, which binds the
 * views and starts two requests: loadRecommendAnchors fills anchorAdapter with every anchor
 * pre-selected, and loadDictionary fills dictAdapter and puts the first label into selectTips. A
 * single onClick routes clicks by view identity: the three dropdown views toggle the list, and
 * each other button hides it first. sendGreeting runs its checks in order and then sends a
 * comma-joined id list; on success it reports the displayed phrase to listener.
 */
package com.qw.commonutilslib.fragment;

import android.app.Fragment;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.qw.commonutilslib.adapter.StarDialogRandomAnchorAdapter;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VideoPriceBean;

import app.api.ApiClient;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.PrefsStore;
import app.api.ResourceLayout;
import app.api.ToastUtils;
import app.api.UserManager;
import app.api.listener.StarCallback;

import java.util.List;

/**
 * The fragment is the click listener for its own views, so onClick tells them apart by comparing v
 * with the stored fields.
 */
public class StarFragment extends Fragment implements View.OnClickListener {

    /**
     * May stay null; notifyListener and the greeting success callback both check for null before
     * using it. It is assigned through setListener.
     */
    public StarCallback listener;
    public View rootView;
    public TextView selectTips;
    public View selectBg;
    public ImageView moreArrow;
    public Button oneShootButton;
    public TextView tipsText;
    public TextView refreshText;
    public ListView selectList;
    public DictionaryAdapter dictAdapter;
    /**
     * Written only by DictionaryAdapter.setItems and read by the adapter; it stays null until a
     * dictionary response with data arrives, so getCount returns 0 until then.
     */
    public List<DictionaryDataBean> dictList;
    public RecyclerView recommendList;
    public TextView emptyText;
    public StarDialogRandomAnchorAdapter anchorAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(ResourceLayout.fragment_star, container, false);
        // initViews reads rootView, so rootView must be assigned first.
        initViews();
        return rootView;
    }

    public final void initViews() {
        UserManager.getInstance().getRandomAnchors();
        recommendList = rootView.findViewById(IdRes2.rv_recommend_anchor);
        emptyText = rootView.findViewById(IdRes2.tv_recommend_anchor_empty);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recommendList.setLayoutManager(layoutManager);
        anchorAdapter = new StarDialogRandomAnchorAdapter();
        recommendList.setAdapter(anchorAdapter);
        // Called after anchorAdapter is assigned, because the response callback does nothing while
        // anchorAdapter is null.
        loadRecommendAnchors();

        selectBg = rootView.findViewById(IdRes2.view_select_bg);
        selectTips = rootView.findViewById(IdRes2.tv_select_tips);
        moreArrow = rootView.findViewById(IdRes2.iv_more_down_arrow);
        selectTips.setOnClickListener(this);
        selectBg.setOnClickListener(this);
        moreArrow.setOnClickListener(this);
        oneShootButton = rootView.findViewById(IdRes2.btn_one_shoot);
        oneShootButton.setOnClickListener(this);
        tipsText = rootView.findViewById(IdRes2.tv_tips);
        // setFlags replaces every paint flag, which clears anti-aliasing; the next line turns it
        // back on.
        tipsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tipsText.getPaint().setAntiAlias(true);
        tipsText.setOnClickListener(this);
        refreshText = rootView.findViewById(IdRes2.tv_refresh);
        refreshText.setOnClickListener(this);
        selectList = rootView.findViewById(IdRes2.lv_select_list);
        dictAdapter = new DictionaryAdapter();
        selectList.setAdapter(dictAdapter);
        // Called after dictAdapter exists, because onNext returns early while dictAdapter is null.
        loadDictionary();
        oneShootButton.setBackgroundResource(UserManager.getInstance().isFemale() ? DrawableIds.icon_star_dialog_bottom_female_bg : DrawableIds.icon_star_dialog_bottom_male_bg);
    }

    public final void loadDictionary() {
        // Female users load "business_shout_boy" and all others load "business_shout_girl". The
        // same string is used as the cache key below.
        String dictType = UserManager.getInstance().isFemale() ? "business_shout_boy" : "business_shout_girl";
        ApiClient.getInstance().getDictionaryData(dictType, new ApiClient.ResultCallback<NetBaseResponseBean<List<DictionaryDataBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<List<DictionaryDataBean>> listNetBaseResponseBean) {
                // The response is cached before any null checks, so it is stored even when the
                // adapter is gone or the data is null.
                UserManager.getInstance().cacheResponse(dictType, listNetBaseResponseBean);
                List<DictionaryDataBean> dataBeanList = listNetBaseResponseBean.getData();
                if (dictAdapter == null) {
                    return;
                }
                // Null data leaves the adapter as it was. An empty list clears the rows but keeps
                // the current selectTips text.
                if (dataBeanList != null) {
                    dictAdapter.setItems(dataBeanList);
                    if (dataBeanList.size() > 0) {
                        selectTips.setText(dataBeanList.get(0).getDictLabel());
                    }
                }
            }

            // Errors are ignored, so the dropdown keeps whatever items it already had.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only GONE counts as hidden; a list that is VISIBLE or INVISIBLE is set to GONE.
     */
    public final void toggleSelectList() {
        if (selectList.getVisibility() == View.GONE) {
            selectList.setVisibility(View.VISIBLE);
        } else {
            selectList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == selectTips || v == selectBg || v == moreArrow) {
            toggleSelectList();
        } else if (v == oneShootButton) {
            hideSelectList();
            sendGreeting();
        } else if (v == refreshText) {
            hideSelectList();
            loadRecommendAnchors();
        } else if (v == tipsText) {
            hideSelectList();
            notifyListener();
        }
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onTipsClick();
        }
    }

    /**
     * The checks run in this order: anchor requirement, selection count, non-empty adapter,
     * balance, then the request. Each failed check shows a toast and returns.
     */
    public final void sendGreeting() {
        int selectCount = getSelectedCount();
        UserDetailInfoBean userData = UserManager.getInstance().getUserInfo();
        // Only a user who is neither a man nor an anchor is stopped here; every man passes this
        // check.
        if (!userData.isMan() && !userData.isIsAnchor()) {
            ToastUtils.showToast("认证为主播后才可以一键打招呼～");
            return;
        }
        if (selectCount == 0) {
            ToastUtils.showToast("请选择用户");
            return;
        }
        if (anchorAdapter == null || anchorAdapter.getItemCount() == 0) {
            ToastUtils.showToast("当前暂无可供打招呼的对象哦~");
            return;
        }
        final long gold = userData.getCurrencyNumber();
        final String priceInfo = PrefsStore.getDefault().getString("key_user_price");
        Gson gson = new Gson();
        VideoPriceBean bean = gson.fromJson(priceInfo, VideoPriceBean.class);
        // The price is the stored per-greeting textNumber times the selection count, cast to int.
        // For example, "20" with 3 selected gives 60.
        final int price = (int) (Long.parseLong(bean.getTextNumber()) * selectCount);
        // Anchors and VIP users skip the balance check. For others, a price of 60 against a
        // balance of 50 is rejected.
        if (!userData.isIsAnchor() && !UserManager.getInstance().isVip() && price > gold) {
            ToastUtils.showToast("当前余额不足~");
            return;
        }
        List<RandomAnchorListBean> selectedAnchorList = anchorAdapter.getSelectedAnchors();
        StringBuilder userIdBuilder = new StringBuilder();
        // Ids are joined with a trailing comma that is then removed. For example, ids 7 and 9 give
        // "7,9," and then "7,9".
        for (RandomAnchorListBean bean2 : selectedAnchorList) {
            userIdBuilder.append(bean2.getUserId()).append(",");
        }
        // If no anchor is returned as selected, nothing is sent and no toast is shown.
        if (userIdBuilder.length() > 0) {
            userIdBuilder.deleteCharAt(userIdBuilder.length() - 1);
            ApiClient.getInstance().sayHello(userIdBuilder.toString(), "0", 0, new ApiClient.ResultCallback<NetBaseResponseBean>() {
                @Override
                public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                    if (listener != null) {
                        // The label is read when the response arrives, so it reflects any dropdown
                        // change made while the request was pending.
                        String selectText = selectTips.getText().toString().trim();
                        listener.onTextSelected(selectText);
                    }
                    ToastUtils.showToast("一键打招呼成功");
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public final int getSelectedCount() {
        if (anchorAdapter != null) {
            return anchorAdapter.getSelectedCount();
        }
        return 0;
    }


    /**
     * Each call, including a refresh click, replaces all the anchors in the adapter with the new
     * response.
     */
    public final void loadRecommendAnchors() {
        ApiClient.getInstance().getRandomAnchors(new ApiClient.ResultCallback<NetBaseResponseBean<List<RandomAnchorListBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<List<RandomAnchorListBean>> listNetBaseResponseBean) {
                if (anchorAdapter != null) {
                    if (listNetBaseResponseBean.getData() != null) {
                        for (RandomAnchorListBean bean : listNetBaseResponseBean.getData()) {
                            // Every fetched anchor starts selected, so a greeting goes to the
                            // whole batch unless the user deselects some.
                            bean.setSelected(true);
                        }
                    }
                    // setAnchors is called even when the data is null; emptyText then follows the
                    // adapter's item count.
                    anchorAdapter.setAnchors(listNetBaseResponseBean.getData());
                    if (anchorAdapter.getItemCount() > 0) {
                        emptyText.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * An inner, non-static class, so it can read and write the fragment's dictList, selectTips and
     * selectList.
     */
    public class DictionaryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dictList == null ? 0 : dictList.size();
        }

        @Override
        public Object getItem(int position) {
            // Always returns null; rows read dictList directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextItemHolder holder = null;
            // Holder pattern: the row is inflated once and its TextView is cached in the tag for
            // reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceLayout.view_single_text, null);
                holder = new TextItemHolder();
                holder.textView = convertView.findViewById(IdRes2.tv_single);
                convertView.setTag(holder);
            } else {
                holder = (TextItemHolder) convertView.getTag();
            }
            final DictionaryDataBean bean = dictList.get(position);
            holder.textView.setText(bean.getDictLabel());
            // The listener is rebound on every call because a recycled row can show a different
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectTips != null) {
                        // Reads dictList again at click time, so the label comes from the current
                        // list.
                        final DictionaryDataBean bean = dictList.get(position);
                        selectTips.setText(bean.getDictLabel());
                    }
                    if (selectList != null) {
                        selectList.setVisibility(View.GONE);
                    }
                }
            });
            return convertView;
        }

        /**
         * Stores the caller's list reference rather than a copy, then redraws.
         */
        public final void setItems(List<DictionaryDataBean> items) {
            dictList = items;
            notifyDataSetChanged();
        }
    }

    public void hideSelectList() {
        // Only a VISIBLE list is hidden; otherwise its state is left unchanged.
        if (selectList != null && selectList.getVisibility() == View.VISIBLE) {
            selectList.setVisibility(View.GONE);
        }
    }

    public static class TextItemHolder {
        public TextView textView;
    }

    public void setListener(@NonNull StarCallback listener) {
        this.listener = listener;
    }
}
