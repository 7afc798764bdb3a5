/*
 * Gift panel: the user picks the normal (1) or VIP (2) tab, taps a gift from the list cached in
 * UserManager for that tab, optionally picks a count from a fixed menu, and sees the total price
 * before sending. The shared fields type, selectedGift, unitPrice and giftNumber carry the
 * selection between these steps and are read when the button fires. Depending on the user's sex,
 * the button either sends the gift through ApiClient or first checks the anchor's online status
 * and asks the host to demand it. Results and taps outside the panel go out through
 * GiftStoreListener, so callers should set the listener, anchor id and FragmentManager before use.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.SendGiftRequestBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import app.api.ApiClient;
import app.api.ColorRes2;
import app.api.DialogUtils;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.LogUtils;
import app.api.ResourceLayout;
import app.api.ToastUtils;
import app.api.UserManager;
import app.api.callback.DataCallback;
import app.device.DensityUtils;
import app.api.listener.GiftItemClickListener;
import app.api.listener.ItemClickListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板
 */
public class GiftStoreView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Bound once in initView and read by identity in onClick to tell which view was tapped.
     */
    public TextView tvNormal;
    public TextView tvVip;
    public TextView myWealthView;
    public TextView tvRecharge;
    public TextView tvMoreGift;
    public FrameLayout giftDisplayContainer;
    public TextView tvNum;
    public View numButtonView;
    public RecyclerView numRecyclerView;
    public LinearLayout numContainer;
    public Button givingButton;
    public TextView totalWealthView;
    public View blankView;
    public GiftListView giftListView;
    /**
     * Created lazily by the first initGiftNumPanel call, so it stays null until the count menu is
     * first opened.
     */
    public GiftNumAdapter numAdapter;
    public View rootView;

    // 当前类型。
    public int type = 1;
    // 可选的礼物数量
    public int[] giftNumOptions = new int[]{1314, 520, 188, 66, 30, 10, 1};
    //礼物单价
    public int unitPrice = 1;
    //赠送个数
    public int giftNumber = 1;
    //当前选中礼物
    public GiftComboItemBean selectedGift;
    public long anchorUserId;
    /**
     * Set while a send request is in flight so repeated taps are ignored; onError and onComplete
     * clear it.
     */
    public boolean sending = false;
    //礼物数目选择面板是否显示
    public boolean giftNumPanelShown = false;

    public FragmentManager fragmentManager;
    public GiftStoreListener giftStoreListener;

    public GiftStoreView(Context context) {
        this(context, null);
    }

    public GiftStoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this as root returns this view, so findChild searches the panel's own
        // children; it must run before any findChild call.
        rootView = LayoutInflater.from(context).inflate(ResourceLayout.view_gift_store, this);
        tvNormal = (TextView) findChild(IdRes2.tv_normal);
        tvVip = (TextView) findChild(IdRes2.tv_vip);
        myWealthView = (TextView) findChild(IdRes2.tv_user_wealth);
        tvRecharge = (TextView) findChild(IdRes2.tv_recharge);
        tvMoreGift = (TextView) findChild(IdRes2.tv_for_more_gift);
        giftDisplayContainer = (FrameLayout) findChild(IdRes2.fl_gift_display_container);
        tvNum = (TextView) findChild(IdRes2.tv_num);
        numButtonView = findChild(IdRes2.btn_num);
        numRecyclerView = (RecyclerView) findChild(IdRes2.rv_gift_num);
        numContainer = (LinearLayout) findChild(IdRes2.ll_gift_num_container);
        givingButton = (Button) findChild(IdRes2.btn_giving);
        totalWealthView = (TextView) findChild(IdRes2.tv_user_total_wealth);
        blankView = findChild(IdRes2.blank_view);
        tvNormal.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        givingButton.setOnClickListener(this);
        numButtonView.setOnClickListener(this);
        blankView.setOnClickListener(this);
        tvMoreGift.setOnClickListener(this);
        // 默认选择第一类礼物
        selectType(type);
        // 设置我的聊币
        setMyWealth();
        // Men see the recharge entry and the button reads 赠送; everyone else has the recharge entry
        // hidden and the button reads 索取.
        boolean isMan = UserManager.getInstance().getUserInfo().isMan();
        tvRecharge.setVisibility(isMan ? VISIBLE : INVISIBLE);
        givingButton.setText(isMan ? "赠送" : "索取");
    }

    public final View findChild(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public void setGivingButtonVisible(boolean visible) {
        // Only changes visibility for users who are not female; for female users the button is
        // left as it is.
        if (!UserManager.getInstance().isFemale()) {
            givingButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvNormal) {
            selectType(1);
        } else if (v == tvVip) {
            selectType(2);
        } else if (v == tvRecharge) {
            requestRecharge();
        } else if (v == givingButton) {
            if (UserManager.getInstance().isFemale()) {
                sendGift();
            } else {
                sendGiftDemand();
            }
        } else if (v == numButtonView) {
            toggleGiftNumPanel();
        } else if (v == blankView) {
            if (giftStoreListener != null) {
                giftStoreListener.dismiss();
            }
        }
    }

    /**
     * 申请礼物
     */
    public final void sendGiftDemand() {
        // Without a selected gift there is nothing to demand; selectType clears the selection when
        // the tab changes.
        if (selectedGift == null){
            return;
        }
        // Snapshot the selection so a different gift or count picked while the status request is
        // pending does not change what gets demanded.
        final GiftComboItemBean demandedGift = selectedGift;
        final int demandedNumber = giftNumber;
        ApiClient.getInstance().getUserStatus(anchorUserId, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean bean) {
                // The untyped data is parsed into a LinkedTreeMap, so the status is read as a map
                // entry.
                String status =  (String) ((LinkedTreeMap)bean.getData()).get("onlineStatus");
                // A status of "1" counts as offline: the user gets a toast and no demand is made.
                if ("1".equals(status)){
                    ToastUtils.showToast("对方不在线 无法索取礼物");
                    return;
                }
                if(GiftStoreView.this.giftStoreListener != null){
                    // The unit price is cast to int before it is passed to the listener together
                    // with the snapshotted count.
                    GiftStoreView.this.giftStoreListener.demandGift(demandedGift.getId(), demandedGift.getCurrencyUrl(), demandedGift.getCurrencyName(), (int) demandedGift.getCurrencyNumber(), demandedNumber, demandedGift.getGiftType());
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
     * 切换礼物数目选择面板的显示状态
     */
    public final void toggleGiftNumPanel() {
        // 如果是显示的 则要转成隐藏 反之则反
        giftNumPanelShown = !giftNumPanelShown;
        // Builds the adapter only on the first toggle; later toggles just show or hide the menu.
        initGiftNumPanel();
        setGiftNumView(giftNumPanelShown);
    }

    private void setGiftNumView(boolean show) {
        numRecyclerView.setVisibility(show ? VISIBLE : GONE);
        // A background resource of 0 clears the menu background when it is hidden.
        numContainer.setBackgroundResource(show ? DrawableIds.icon_gift_num_bg : 0);
    }


    /**
     * 礼物数量选择面板
     */
    public final void initGiftNumPanel() {
        if (numAdapter == null) {
            numAdapter = new GiftNumAdapter();
            numRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            numRecyclerView.setAdapter(numAdapter);
            //要显示的数据
            List<String> numOptions = new ArrayList<>();
            numOptions.add("1314  一生一世");
            numOptions.add("520  我爱你");
            numOptions.add("188  要抱抱");
            numOptions.add("66  好运连连");
            numOptions.add("30  想你");
            numOptions.add("10  十全十美");
            numOptions.add("1  一心一意");
            numAdapter.setItems(numOptions);
            // The row position picks the count from giftNumOptions, e.g. tapping the second row,
            // "520  我爱你", sets the count to 520 and recomputes the total before closing the menu.
            numAdapter.setItemClickListener(new ItemClickListener<String>() {
                @Override
                public void onItemClick(View view, String data, int position) {
                    tvNum.setText(String.valueOf(giftNumOptions[position]));
                    setToTalWealth(giftNumOptions[position]);
                    // 隐藏面板
                    giftNumPanelShown = false;
                    setGiftNumView(false);
                }
            });
            //进行圆角处理
            RecyclerViewCornerRadius viewCornerRadius = new RecyclerViewCornerRadius(numRecyclerView);
            // Rounds the menu corners with a 5dp radius converted to pixels for the current screen
            // density.
            viewCornerRadius.setCornerRadius(DensityUtils.dp2px(getContext(), 5f));
            numRecyclerView.addItemDecoration(viewCornerRadius);
        }
    }

    public final void selectType(int selectedType) {
        setTopTvColor(selectedType == 1);
        type = selectedType;
        // 换栏后原先选中的礼物作废, 否则 VIP 礼物可在普通栏送出
        selectedGift = null;
        showGiftList();
    }

    private void setTopTvColor(boolean selectedNormal) {
        tvNormal.setTextColor(getResources().getColor(selectedNormal ? ColorRes2.base_color_pink_10 : ColorRes2.base_color_gray_26));
        tvVip.setTextColor(getResources().getColor(selectedNormal ? ColorRes2.base_color_gray_26 : ColorRes2.base_color_pink_10));
        tvNormal.setSelected(selectedNormal);
        tvVip.setSelected(!selectedNormal);
    }

    /**
     * 重新显示礼物面板
     */
    public void resetGiftPanel() {
        if (giftListView != null) {
            // Takes the list back to its first page before the tab is reset to normal.
            giftListView.resetToFirstPage();
        }
        selectType(1);
        giftNumPanelShown = false;
        setGiftNumView(false);
    }

    /**
     * Fetches both gift lists (1 normal, 2 VIP) into UserManager; the open tab shows its list
     * again as soon as it arrives.
     */
    public void loadGiftLists() {
        // Starts one request per tab; the loop variable is copied into a final local so each
        // callback knows which list it loaded.
        for (int listType = 1; listType <= 2; listType++) {
            final int giftType = listType;
            ApiClient.getInstance().loadGiftCombo(giftType, new DataCallback<BaseInnerBean<GiftComboItemBean>>() {
                @Override
                public void onResult(NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>> data) {
                    // Compares against the tab open when the response arrives, so a list for a tab
                    // the user has left is not shown.
                    if (type == giftType) {
                        showGiftList();
                    }
                }

                @Override
                public void onMessage(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                }
            });
        }
    }

    public final void showGiftList() {
        // The list view is created and added to the container once; later calls only swap its
        // data.
        if (giftListView == null) {
            giftListView = new GiftListView(getContext());
            giftListView.setGiftViewType(3);
            giftListView.setItemClickListener(new GiftItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click id is used as an index into the cached list for the current tab,
                    // so the list must not change between display and click.
                    GiftComboItemBean giftItem = (GiftComboItemBean) UserManager.getInstance().getGiftComboList(type).get((int) id);
                    setNeedWealth(giftItem);
                    giftNumPanelShown = false;
                    setGiftNumView(false);
                }

                @Override
                public void onPageChanged() {
                    giftNumPanelShown = false;
                    setGiftNumView(false);
                }
            });
            giftDisplayContainer.addView(giftListView);
        }
        giftNumPanelShown = false;
        setGiftNumView(false);
        List<GiftComboItemBean> giftList = UserManager.getInstance().getGiftComboList(type);
        // Before the cached list for this tab has loaded, the list view keeps whatever it showed
        // before; loadGiftLists calls this method again once data arrives.
        if (giftList != null) {
            giftListView.setPageSize(8);
            giftListView.setData(type, giftList, fragmentManager);
        }
    }

    private void setNeedWealth(GiftComboItemBean giftItemBean) {
        selectedGift = giftItemBean;
        // The gift price is truncated to int, and the total is recomputed with the count chosen
        // earlier, which survives a change of gift.
        unitPrice = (int) giftItemBean.getCurrencyNumber();
        setToTalWealth(giftNumber);
    }

    /**
     * Saves the count and shows the total, e.g. count 10 at unit price 66 gives "共660聊币".
     */
    private void setToTalWealth(int number) {
        giftNumber = number;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("共");
        builder.append(String.valueOf(number * unitPrice));
        builder.append("聊币");
        // The span runs from after "共" to before "聊币", so only the number is coloured; in "共660聊币"
        // that is indices 1 to 4.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FED400")), 1, builder.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        totalWealthView.setText(builder);
    }

    public final void requestRecharge() {
        if (this.giftStoreListener != null) {
            this.giftStoreListener.recharge();
        }
    }

    public void setAnchorId(long anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public void setGiftStoreListener(GiftStoreListener giftStoreListener) {
        this.giftStoreListener = giftStoreListener;
    }

    public void setManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public final void sendGift() {
        //非vip
        if (type == 2 && UserManager.getInstance().isFemale() && !UserManager.getInstance().isVip()) {
            DialogUtils.showVipRightsDialog(3);
            return;
        }
        if (sending) {
            LogUtils.log("发送礼物");
            return;
        }
        if (selectedGift == null) {
            return;
        }
        sending = true;
        SendGiftRequestBean sendGiftRequestBean = new SendGiftRequestBean();
        sendGiftRequestBean.setGiftId(selectedGift.getId());
        sendGiftRequestBean.setAnchorUserId(anchorUserId);
        sendGiftRequestBean.setGiftNumber(giftNumber);
        // Snapshot gift and count so the success handler charges for what was actually sent.
        final GiftComboItemBean sentGift = selectedGift;
        final int sentNumber = giftNumber;
        ApiClient.getInstance().sendGift(sendGiftRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean bean) {
                if (GiftStoreView.this.giftStoreListener != null) {
                    UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
                    // 本地余额扣除本次赠送的总价
                    int giftCost = (int) (sentGift.getCurrencyNumber() * sentNumber);
                    userDetailInfoBean.setCurrencyNumber(userDetailInfoBean.getCurrencyNumber() - giftCost);
                    GiftStoreView.this.giftStoreListener.sendGiftSuccess(sentGift.getId(), sentGift.getCurrencyUrl(), sentGift.getCurrencyName(), sentNumber);
                    setMyWealth();
                }
            }

            @Override
            public void onError(String msg) {
                // Clear the in-flight flag here as well as in onComplete so a failure does not
                // block later sends.
                sending = false;
                if (GiftStoreView.this.giftStoreListener != null) {
                    GiftStoreView.this.giftStoreListener.sendGiftFail();
                }
                UserManager.getInstance().getUserInfo();

                DialogUtils.showRechargeDialog();
            }

            @Override
            public void onComplete() {
                sending = false;
            }
        });
    }

    public void setMyWealth() {
        // When the balance is a number, MessageFormat formats it with locale grouping, so 12345
        // may show as 12,345.
        String cash = MessageFormat.format("我的聊币：{0}", UserManager.getInstance().getUserInfo().getCurrencyNumber());
        myWealthView.setText(cash);
    }


    /**
     * Shows the fixed count labels and passes a tapped row's position to the listener.
     */
    public class GiftNumAdapter extends RecyclerView.Adapter<GiftNumViewHolder> {
        public List<String> items;
        public ItemClickListener<String> itemClickListener;

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public GiftNumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View ret = LayoutInflater.from(parent.getContext()).inflate(ResourceLayout.view_item_gift_num, null);
            return new GiftNumViewHolder(ret);
        }


        @Override
        public void onBindViewHolder(@NonNull GiftNumViewHolder holder, int position) {
            String item = items.get(position);
            // Labels are built as "number, two spaces, caption", so the index of the double space
            // marks where the number ends.
            int index = item.indexOf("  ");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item);
            // Colours only the leading number, e.g. "66  好运连连" gets the colour on indices 0 to 2.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D7D")), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.descView.setText(spannableStringBuilder);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, items.get(position), position);
                    }
                }
            });
        }

        public void setItemClickListener(ItemClickListener<String> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    public class GiftNumViewHolder extends RecyclerView.ViewHolder {
        public TextView descView;

        public GiftNumViewHolder(@NonNull View itemView) {
            super(itemView);
            descView = itemView.findViewById(IdRes2.tv_gift_num_desc);
        }
    }

    /**
     * Implemented by the host screen to react to sends, demands, recharge and dismissal of the
     * panel.
     */
    public interface GiftStoreListener {
        void sendGiftSuccess(long giftId, String giftUrl, String giftName, long giftNumber);

        void sendGiftFail();

        void recharge();

        void dismiss();

        /**
         * singlePrice is the gift's unit price already cast to int, and giftNumber is the count
         * chosen when the demand was made.
         */
        void demandGift(long giftId, String giftUrl, String giftName, int singlePrice, long giftNumber, String giftType);
    }
}
