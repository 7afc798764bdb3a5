/*
 * Shows a two-list leaderboard, charm (rankType 0) or rich (rankType 1), for a day or week period,
 * with the top three entries on a podium and the rest in a RecyclerView. Tab and period taps
 * update rankType or period and the matching controls, then loadRankList picks one of two requests
 * from those two fields. Refresh, load-more and menu-visibility changes all reload the same whole
 * list, so there is no paging. Each response is dropped unless it still matches the current
 * selection; otherwise showRankItems fills the podium and the adapter gets the remainder. Podium
 * taps open the bean stored for that slot, subject to a gender check.
 */
package com.qw.yjlive.home.fragment.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.RankListItemAdapter;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RankListItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.home.fragment.BaseFragment;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.adapter.holder.DefaultAdapterFactory;
import app.device.CircleImageTransformation;
import app.device.DensityUtils;
import app.device.ImageLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class RankListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Only "day" selects the daily request in loadRankList; any other value is treated as "week".
     */
    private String period = "day";// "day" or "week"
    /**
     * 0 魅力榜, 1 财富榜
     */
    private int rankType = 0;

    private TextView charmTab;
    private TextView richTab;
    private ImageView closeButton;
    private Button dayButton;
    private Button weekButton;
    /**
     * Loaded lazily by updateDayWeekButtons on first use and reused afterwards.
     */
    private Drawable dayButtonBackground;
    private Drawable weekButtonBackground;
    private ImageView secondCrown;
    private ImageView secondAvatar;
    private TextView secondNickname;
    private TextView secondValue;

    private View firstContainer;
    private ImageView firstCrown;
    private ImageView firstAvatar;
    private TextView firstNickname;
    private TextView firstValue;
    private ImageView thirdCrown;
    private ImageView thirdAvatar;
    private TextView thirdNickname;
    private TextView thirdValue;

    private RecyclerView rankListView;
    private RankListItemAdapter rankAdapter;

    /**
     * Beans behind the three podium slots, used by onClick; showRankItems resets them to null
     * before binding, so an empty slot ignores taps.
     */
    private RankListItemBean firstRank;
    private RankListItemBean secondRank;
    private RankListItemBean thirdRank;

    /**
     * Created once by bindValueText with 12dp bounds and reused for every podium value.
     */
    private Drawable charmIcon;
    private Drawable moneyIcon;
    /**
     * Colours for the selected and unselected day/week buttons, read once in initView.
     */
    private int selectedTextColor;
    private int unselectedTextColor;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_list;
    }

    @Override
    public void initView() {
        charmTab = findViewById(R.id.charm_tab);
        richTab = findViewById(R.id.rich_tab);
        closeButton = findViewById(R.id.close_button);
        dayButton = findViewById(R.id.day_button);
        weekButton = findViewById(R.id.week_button);
        secondCrown = findViewById(R.id.second_crown);
        secondAvatar = findViewById(R.id.second_avatar);
        secondNickname = findViewById(R.id.second_nickname);
        secondValue = findViewById(R.id.second_value);
        firstContainer = findViewById(R.id.first_container);
        firstCrown = findViewById(R.id.first_crown);
        firstAvatar = findViewById(R.id.first_avatar);
        firstNickname = findViewById(R.id.first_nickname);
        firstValue = findViewById(R.id.first_value);
        thirdCrown = findViewById(R.id.third_crown);
        thirdAvatar = findViewById(R.id.third_avatar);
        thirdNickname = findViewById(R.id.third_nickname);
        thirdValue = findViewById(R.id.third_value);
        rankListView = findViewById(R.id.rank_list_view);

        // Every control and podium view routes to the single onClick below, which tells them apart
        // by identity.
        charmTab.setOnClickListener(this);
        richTab.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);

        secondCrown.setOnClickListener(this);
        secondAvatar.setOnClickListener(this);
        secondNickname.setOnClickListener(this);
        secondValue.setOnClickListener(this);

        firstContainer.setOnClickListener(this);
        firstCrown.setOnClickListener(this);
        firstAvatar.setOnClickListener(this);
        firstNickname.setOnClickListener(this);
        firstValue.setOnClickListener(this);
        thirdCrown.setOnClickListener(this);
        thirdAvatar.setOnClickListener(this);
        thirdNickname.setOnClickListener(this);
        thirdValue.setOnClickListener(this);

        DensityUtils.dpToPx(Utils.getContext(), 17.0F);
        DensityUtils.dpToPx(Utils.getContext(), 13.0F);
        // Resources come from getActivity(), so initView needs the fragment to be attached.
        selectedTextColor = getActivity().getResources().getColor(R.color.rank_list_charm_tips_color);
        unselectedTextColor = getActivity().getResources().getColor(R.color.rank_list_day_week_btn_color);
        // The adapter must be created here before any response arrives, since onNext calls
        // rankAdapter.setItems.
        initRankList();
    }

    @Override
    public void onRefreshing(RefreshLayout refreshLayout) {
        // Same call as onLoadingMore: the full list for the current type and period is fetched
        // again rather than a next page.
        loadRankList(refreshLayout);
    }

    @Override
    public void onLoadingMore(RefreshLayout refreshLayout) {
        loadRankList(refreshLayout);
    }

    @Override
    public void onClick(View view) {
        // Each selection branch first stores the new rankType or period, then updates the
        // controls, then reloads; loadRankList and the response checks read these fields, so the
        // order matters.
        if (view == charmTab) {
            rankType = 0;
            updateTabTextSize();//修改Tab Txt Size
            loadRankList(null);
        } else if (view == richTab) {
            rankType = 1;
            updateTabTextSize();//修改Tab Txt Size
            loadRankList(null);
        } else if (view == closeButton) {
            // Shows the rank description dialog through DialogUtils; nothing is closed here.
            closeRankPage();
        } else if (view == dayButton) {
            period = "day";
            updateDayWeekButtons();
            loadRankList(null);
        } else if (view == weekButton) {
            period = "week";
            updateDayWeekButtons();
            loadRankList(null);
        } else if (view == secondCrown || view == secondAvatar
                || view == secondNickname || view == secondValue) {
            // All four views of a podium slot open the same bean; the first slot also reacts to
            // its container.
            openAnchorFromRank(secondRank);
        } else if (view == firstContainer || view == firstCrown || view == firstAvatar
                || view == firstNickname || view == firstValue) {
            openAnchorFromRank(firstRank);
        } else if (view == thirdCrown || view == thirdAvatar
                || view == thirdNickname || view == thirdValue) {
            openAnchorFromRank(thirdRank);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Reloads whether menuVisible is true or false, so every visibility change sends a request
        // for the current selection.
        super.setMenuVisibility(menuVisible);
        loadRankList(null);
    }



    /**
     * 调整 week / day 按钮的 UI 状态
     */
    private void updateDayWeekButtons() {
        // The selected button gets its cached rounded background and the other gets none, so
        // exactly one of the two shows a background after each call.
        if (TextUtils.equals(period, "day")) {
            if (dayButtonBackground == null) {
                dayButtonBackground =
                        getActivity().getResources().getDrawable(R.drawable.btn_white_left_5_bg);
            }
            dayButton.setBackground(dayButtonBackground);
            weekButton.setBackground(null);
        } else if (TextUtils.equals(period, "week")) {
            if (weekButtonBackground == null) {
                weekButtonBackground =
                        getActivity().getResources().getDrawable(R.drawable.btn_white_right_5_bg);
            }
            dayButton.setBackground(null);
            weekButton.setBackground(weekButtonBackground);
        }

        dayButton.setTextColor(TextUtils.equals(period, "day") ? selectedTextColor : unselectedTextColor);
        weekButton.setTextColor(TextUtils.equals(period, "week") ? selectedTextColor : unselectedTextColor);
    }


    /**
     * 榜单类型改变时，顶部 Tab 的文字大小也相应改变
     */
    private void updateTabTextSize() {
        // Sizes are in sp (the default unit of TextView.setTextSize): the selected tab is 17, the
        // other 13.
        int charmTabSize = (rankType == 0) ? 17 : 13;
        int richTabSize = (rankType == 1) ? 17 : 13;
        charmTab.setTextSize(charmTabSize);
        richTab.setTextSize(richTabSize);
    }




    private void initRankList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rankListView.setLayoutManager(mLayoutManager);
        rankAdapter = (RankListItemAdapter) DefaultAdapterFactory.getInstance()
                .createAdapter("RankListItemHolder");
        rankListView.setAdapter(rankAdapter);
    }



    private void closeRankPage() {
        DialogUtils.showRankDescDialog();
    }


    private void clearTopThree() {
        // Resource 0 clears the ImageView, so an unused slot shows no avatar.
        firstAvatar.setImageResource(0);
        secondAvatar.setImageResource(0);
        thirdAvatar.setImageResource(0);
        firstNickname.setText("");
        secondNickname.setText("");
        thirdNickname.setText("");
        clearTextView(firstValue);
        clearTextView(secondValue);
        clearTextView(thirdValue);
    }

    private void clearTextView(@NonNull TextView view) {
        // The icon is removed along with the text; bindValueText puts it back for slots that get
        // data.
        view.setCompoundDrawables(null, null, null, null);
        view.setText("");
    }




    /**
     * 男性用户只能打开魅力榜上的主播，女性用户只能打开财富榜上的用户。
     */
    private void openAnchorFromRank(RankListItemBean rankListItemBean) {
        // Charm list (0) maps to 1 and rich list (1) to 0; a man is blocked on the rich list and a
        // woman on the charm list, so each user can open entries from one list only.
        int genderOfTypePageToOpen = (rankType == 0 ? 1 : 0);
        UserDetailInfoBean loggedInUser = UserManager.getInstance().getUserInfo();
        if (loggedInUser.isMan() && genderOfTypePageToOpen == 0) {
            return;
        }
        if (!loggedInUser.isMan() && genderOfTypePageToOpen != 0) {
            return;
        }

        // A null bean means the slot was empty in the last response, so the tap does nothing.
        if (rankListItemBean != null) {
            // The intent is built and started from the activity that ActivityStackManager returns,
            // not from this fragment's own activity.
            Activity mActivity = ActivityStackManager.getInstance().getActivity();
            Intent intent = new Intent(mActivity, AnchorDetailActivity.class);
            intent.putExtra("anchor_id", rankListItemBean.getUserId());
            intent.putExtra("anchor_avatar", rankListItemBean.getAvatar());
            mActivity.startActivity(intent);
        }
    }



    private void loadRankList(RefreshLayout refreshLayout) {
        // Four combinations map to two requests; the date string sent is the literal "day" or
        // "week", not period itself.
        if (TextUtils.equals(period, "day")) {//day
            if (rankType == 0) {//0 魅力榜
                loadCharmRank("day", refreshLayout);
            } else if (1 == rankType) {
                loadRichRank("day", refreshLayout);
            }
        } else {//week
            if (rankType == 0) {
                loadCharmRank("week", refreshLayout);
            } else if (1 == rankType) {
                loadRichRank("week", refreshLayout);
            }
        }
    }



    private void loadCharmRank(String dateType, RefreshLayout refreshLayout) {
        appHelper.getCharmRankList(dateType, new ApiClient.ResultCallback<NetBaseResponseBean<List<RankListItemBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<List<RankListItemBean>> value) {
                // Drops stale responses: if the user switched to the rich tab or changed period
                // while this request was in flight, rankType or period no longer matches and the
                // result is ignored. For example, a charm/day request answered after a tap on week
                // returns here.
                if (rankType != 0 || !TextUtils.equals(period, dateType)) {
                    return;
                }
                List<RankListItemBean> rankListItemBeans = value.getData();
                // Example: 10 entries put indexes 0–2 on the podium and 3–9 (7 rows) in the list;
                // exactly 3 gives the adapter an empty subList; 1 or 2 fill only the first slots
                // and clear the list.
                if (rankListItemBeans != null && rankListItemBeans.size() > 0) {
                    if (rankListItemBeans.size() < 3) {
                        showRankItems(rankListItemBeans);
                        rankAdapter.setItems(null, 0);
                    } else {
                        // subList returns views backed by the response list, not copies.
                        List<RankListItemBean> rankListItemBeansTop3 =
                                rankListItemBeans.subList(0, 3);
                        showRankItems(rankListItemBeansTop3);
                        List<RankListItemBean> rankListItemBeans1 =
                                rankListItemBeans.subList(3, rankListItemBeans.size());
                        rankAdapter.setItems(rankListItemBeans1, 0);
                    }
                } else {
                    // Null or empty data clears the podium and the list, so the page never keeps
                    // rows from a previous selection.
                    showRankItems(rankListItemBeans);
                    rankAdapter.setItems(null, 0);
                }
            }

            @Override
            public void onComplete() {
                // Both refreshLayout methods are called, because the same callback serves
                // onRefreshing and onLoadingMore.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            // On error the views keep their previous content, the refresh layout is ended and
            // the message is shown.
            @Override
            public void onError(String msg) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                ToastUtils.showToast(msg);
            }
        });
    }


    private void loadRichRank(String dateType, RefreshLayout refreshLayout) {
        // The rich list comes from getWealthRankList, while the charm list uses getCharmRankList;
        // both take "day" or "week".
        appHelper.getWealthRankList(dateType, new ApiClient.ResultCallback<NetBaseResponseBean<List<RankListItemBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<List<RankListItemBean>> value) {
                // Same stale-response check as the charm list, but for rankType 1.
                if (rankType != 1 || !TextUtils.equals(period, dateType)) {
                    return;
                }
                List<RankListItemBean> rankListItemBeans = value.getData();
                // Same split as the charm list, with type 1 passed to the adapter.
                if (rankListItemBeans != null && rankListItemBeans.size() > 0) {
                    if (rankListItemBeans.size() < 3) {
                        showRankItems(rankListItemBeans);
                        rankAdapter.setItems(null, 1);
                    } else {
                        List<RankListItemBean> rankListItemBeansTop3 =
                                rankListItemBeans.subList(0, 3);
                        showRankItems(rankListItemBeansTop3);
                        List<RankListItemBean> rankListItemBeans1 =
                                rankListItemBeans.subList(3, rankListItemBeans.size());
                        rankAdapter.setItems(rankListItemBeans1, 1);
                    }
                } else {
                    showRankItems(rankListItemBeans);
                    rankAdapter.setItems(null, 1);
                }

            }

            @Override
            public void onComplete() {
                // Both indicator methods are ended because this callback serves refresh and
                // load-more alike.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String msg) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * show the rank items.
     *
     * @param rankList rank items to be shown.
     */
    private void showRankItems(List<? extends RankListItemBean> rankList) {
        // Clearing and nulling first means slots beyond the new list's length stay empty; with 2
        // entries the third slot is blank and thirdRank stays null.
        clearTopThree();
        firstRank = secondRank = thirdRank = null;
        // The inner clearTopThree calls repeat the clearing already done above for null and empty
        // lists.
        if (rankList != null) {
            if (rankList.size() > 0) {
                // Callers pass at most three entries; bindRankItem ignores any index above 2.
                for (int i = 0; i < rankList.size(); i++) {
                    bindRankItem(rankList.get(i), i);
                }
            } else {
                clearTopThree();
            }
        } else {
            clearTopThree();
        }
    }


    /**
     * bind the data with views.
     *
     * @param rankListItemBean rank item's data.
     * @param index            index of the item.
     */
    private void bindRankItem(RankListItemBean rankListItemBean, int index) {
        if (0 == index) {
            // Storing the bean here is what lets a later tap on this slot open it.
            firstRank = rankListItemBean;
            loadAvatar(rankListItemBean.getAvatar(), firstAvatar);
            firstNickname.setText(rankListItemBean.getNickName());
            // bindValueText clears and sets the text again, so the final value shown comes from
            // its last line.
            firstValue.setText(getMeiliText(rankListItemBean));
            bindValueText(firstValue, rankListItemBean);
        } else if (1 == index) {
            secondRank = rankListItemBean;
            loadAvatar(rankListItemBean.getAvatar(), secondAvatar);
            secondNickname.setText(rankListItemBean.getNickName());
            secondValue.setText(getMeiliText(rankListItemBean));
            bindValueText(secondValue, rankListItemBean);
        } else if (2 == index) {
            thirdRank = rankListItemBean;
            loadAvatar(rankListItemBean.getAvatar(), thirdAvatar);
            thirdNickname.setText(rankListItemBean.getNickName());
            thirdValue.setText(getMeiliText(rankListItemBean));
            bindValueText(thirdValue, rankListItemBean);
        }
    }

    private String getMeiliText(@NonNull RankListItemBean rankListItemBean) {
        // Both lists display this same field as the podium value.
        return rankListItemBean.getMeili();
    }

    private void bindValueText(TextView textView, RankListItemBean bean) {
        textView.setText("");
        // Icon and colour follow the rankType at bind time, which matches the response because
        // onNext already rejected mismatches.
        if(0 == rankType) {
            if (charmIcon == null) {
                charmIcon =
                        getContext().getResources().getDrawable(R.drawable.icon_rank_charm);
                // setCompoundDrawables uses the drawable's own bounds, so they are set once to
                // 12dp square when the icon is first created.
                charmIcon.setBounds(0, 0,
                        DensityUtils.dpToPx(Utils.getContext(), 12.0F),
                        DensityUtils.dpToPx(Utils.getContext(), 12.0F));
            }
            textView.setCompoundDrawables(charmIcon, null, null, null);
            textView.setTextColor(getContext().getResources().getColor(R.color.rank_list_charm_tips_color));
        } else if(1 == rankType) {
            if (moneyIcon == null) {
                moneyIcon =
                        getContext().getResources().getDrawable(R.drawable.icon_rank_money);
                moneyIcon.setBounds(0, 0,
                        DensityUtils.dpToPx(Utils.getContext(), 12.0F),
                        DensityUtils.dpToPx(Utils.getContext(), 12.0F));
            }
            textView.setCompoundDrawables(moneyIcon, null, null, null);
            textView.setTextColor(getContext().getResources().getColor(R.color.rank_list_rich_tips_color));
        }
        // 4dp of space separates the icon from the value text.
        textView.setCompoundDrawablePadding(DensityUtils.dpToPx(Utils.getContext(), 4.0F));
        textView.setText(getMeiliText(bean));
    }

    private void loadAvatar(String url, ImageView avatarImageView) {
        // A null or empty URL falls back to a bundled default: the woman picture on the charm list
        // and the man picture on the rich list.
        if (TextUtils.isEmpty(url)) {
            // 无头像时按榜单类型显示默认头像
            RequestCreator request = ImageLoader.getInstance().getPicasso()
                    .load(rankType==0? com.sdk.keepbackground.R.drawable.icon_default_woman:
                    com.sdk.keepbackground.R.drawable.icon_default_man);
            // Both branches apply the same circle crop and a 48dp square size, so default and
            // loaded avatars render identically.
            request.transform(new CircleImageTransformation());
            request.centerCrop();
            request.resize(DensityUtils.dpToPx(48.0F), DensityUtils.dpToPx(48.0F));
            request.into(avatarImageView);
        } else {
            RequestCreator request = ImageLoader.getInstance().getPicasso().load(url);
            request.transform(new CircleImageTransformation());
            request.centerCrop();
            request.resize(DensityUtils.dpToPx(48.0F), DensityUtils.dpToPx(48.0F));
            request.into(avatarImageView);
        }
    }

}
