/*
 * Shows an anchor's profile as a custom ConstraintLayout. The constructor inflates the layout and
 * binds every child view, then prepares the three tab buttons with their indicators, the photo
 * pager and two lists. setOriginal takes one detail result and fills the header texts and icons,
 * builds the ordered rows of the info list and rebuilds the photo pages; it then asks ApiClient
 * for the user's dynamics. anchorInfo and albumList are shared with the pager adapter, the gift
 * row click and the attention toggle, and all of these read them after setOriginal has stored
 * them. The title pair switches which list is visible, and the attention flag changes only when
 * the server call succeeds.
 */
package com.qw.yjlive.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.AnchorDetailAdapter;
import com.qw.commonutilslib.bean.AnchorContactBean;
import com.qw.commonutilslib.bean.AnchorDataBean;
import com.qw.commonutilslib.bean.AnchorDetailInfoResultBean;
import com.qw.commonutilslib.bean.AnchorDividerBean;
import com.qw.commonutilslib.bean.AnchorEvaluationBean;
import com.qw.commonutilslib.bean.AnchorGiftBean;
import com.qw.commonutilslib.bean.AnchorLabelBean;
import com.qw.commonutilslib.bean.AnchorTitleBean;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.bean.IAnchorDetailItemBaseBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.widget.ImageTextView;
import com.qw.commonutilslib.widget.RecycleViewDivider;
import com.qw.yjlive.dynamic.adapter.DynamicListAdapter;
import com.qw.yjlive.mine_setting.MyGiftActivity;
import com.squareup.picasso.Picasso;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import app.device.ImageLoader;
import app.device.StringUtils;
import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.BitmapUtils;
import app.api.UserManager;
import app.api.ToastUtils;
import app.api.LogUtils;
import app.api.listener.ItemClickListener;
import app.adapter.holder.DefaultAdapterFactory;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class AnchorDetailView extends ConstraintLayout implements View.OnClickListener {

    public ViewPager viewPager;
    public TextView pageText;
    public ImageView sexIcon;
    public TextView nameText;
    public ImageView crownIcon;
    public ImageView statusIcon;
    public ImageButton attentionButton;
    public TextView ageText;
    public TextView levelText;
    public View levelBackground;
    public TextView idText;
    public TextView videoPriceText;
    public ImageView videoPriceIcon;
    public TextView voicePriceText;
    public ImageView voicePriceIcon;
    public TextView signatureText;
    public TextView wealthText;
    public View tabIndicatorOne, tabIndicatorTwo, tabIndicatorThree;
    public Button tabButtonOne, tabButtonTwo, tabButtonThree;
    public RecyclerView infoRecycler, dynamicRecycler;
    public AnchorPageAdapter pagerAdapter;
    public List<View> tabIndicators;
    public List<Button> tabButtons;
    /**
     * Starts at -1 so the first setBtnSelectStatus(0), made from bindViews, is not skipped by its
     * same-tab check and colours all three buttons.
     */
    public int selectedTab = -1;
    public AnchorDetailAdapter detailAdapter;
    public DynamicListAdapter dynamicAdapter;

    /**
     * Rows of the info list in display order, rebuilt from scratch on every setOriginal call.
     */
    public List<IAnchorDetailItemBaseBean> detailItems;

    public AnchorDetailInfoResultBean anchorInfo;

    /**
     * Whether the current user follows this anchor: set from the result in setOriginal and
     * afterwards changed only by a successful attention response.
     */
    public boolean attention = false;

    /**
     * Photo paths of the anchor; the index of each entry matches a pager position, so page n loads
     * albumList[n].
     */
    public List<String> albumList;

    /**
     * Everything is inflated and bound before the constructor returns, so all view fields are
     * usable right after construction.
     */
    public AnchorDetailView(Activity context){
        super(context);
        initView();
    }

    public final void initView() {
        // Inflates with the application context from Utils and attaches the layout to this view;
        // the returned root is this view, so bindViews searches its own children.
        bindViews(LayoutInflater.from(Utils.getContext()).inflate(R.layout.view_anchor_detail_info, this));
    }

    /**
     * The order of the adds fixes each button's index (0, 1, 2) as used by setBtnSelectStatus, and
     * must match initIndicators. A list that already exists is appended to, not replaced.
     */
    public final void initTabButtons() {
        if (tabButtons == null)
           tabButtons = new ArrayList<>();
        tabButtons.add(tabButtonOne);
        tabButtons.add(tabButtonTwo);
        tabButtons.add(tabButtonThree);
    }

    public final void initIndicators() {
       if (tabIndicators == null)
           tabIndicators = new ArrayList<>();
       tabIndicators.add(tabIndicatorOne);
       tabIndicators.add(tabIndicatorTwo);
       tabIndicators.add(tabIndicatorThree);
    }

    public final void initRecyclers() {
        // The factory is asked by holder key, and the cast expects it to hand back an
        // AnchorDetailAdapter for that key.
        detailAdapter = (AnchorDetailAdapter) DefaultAdapterFactory.getInstance().createAdapter("AnchorDetailItemDataHolder");
        infoRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        infoRecycler.setAdapter(detailAdapter);
        // Opens the gift record screen for the shown anchor. It is started from the activity on
        // top of ActivityStackManager, not from this view's context. Taps do nothing until setOriginal
        // has set anchorInfo.
        detailAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int pos) {
                if (anchorInfo != null) {
                    long anchorId = anchorInfo.getUserId();
                    String anchorSex = anchorInfo.getSex();
                    Activity context = ActivityStackManager.getInstance().getActivity();
                    Intent intent = new Intent(context, MyGiftActivity.class);
                    // With sex "0" the flag is true, with any other value false.
                    intent.putExtra("is_gift_send_or_get", isMale(anchorSex));//送礼为true,收礼为false
                    intent.putExtra("extra_id", anchorId);
                    context.startActivity(intent);
                }
            }
        });

        //动态
        dynamicAdapter = new DynamicListAdapter(dynamicRecycler, true);
        dynamicRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a divider in divider_color_1 between the items of the vertical dynamic list.
        dynamicRecycler.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.divider_color_1)));
        dynamicRecycler.setAdapter(dynamicAdapter);
    }

    /**
     * Only the exact string "0" counts as male; null, empty or any other value is treated as
     * female in every check of this view. TextUtils.equals accepts null.
     */
    public final boolean isMale(String anchorSex) {
        return TextUtils.equals("0", anchorSex);
    }

    public boolean isAttention() {
        return attention;
    }

    /**
     * Drops both lists so the next initTabButtons and initIndicators build fresh ones.
     * setBtnSelectStatus needs both lists, so it must not run until they are rebuilt.
     */
    public void clearTabs() {
        if (tabButtons != null) {
            tabButtons = null;
        }
        if (tabIndicators != null) {
            tabIndicators = null;
        }
    }

    public ImageTextView titleLeft, titleRight;

    /**
     * Steps run in a needed order: buttons and indicators are found before being added to their
     * lists, and both lists exist before setBtnSelectStatus(0). The pager is found before
     * initPager adds its listener, and both recyclers before initRecyclers sets them up.
     */
    public final void bindViews(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        pageText = view.findViewById(R.id.tv_page_text);
        sexIcon = view.findViewById(R.id.iv_sex);
        nameText = view.findViewById(com.sdk.keepbackground.R.id.tv_anchor_name);
        crownIcon = view.findViewById(R.id.iv_crown);
        statusIcon = view.findViewById(R.id.iv_anchor_status);
        attentionButton = view.findViewById(R.id.btn_attention);
        nameText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        ageText = view.findViewById(R.id.tv_age);
        levelBackground = view.findViewById(R.id.view_level_bg);
        levelText = view.findViewById(R.id.tv_level);
        idText = view.findViewById(R.id.tv_id);
        videoPriceText = view.findViewById(R.id.tv_video_price);
        videoPriceIcon = view.findViewById(R.id.iv_video_price);
        voicePriceText = view.findViewById(R.id.tv_voice_price);
        voicePriceIcon = view.findViewById(R.id.iv_voice_price);
        signatureText = view.findViewById(R.id.tv_signature);
        sexBackground = view.findViewById(R.id.view_sex_bg);
        wealthText = view.findViewById(R.id.tv_wealth_value);
        tabIndicatorOne = view.findViewById(R.id.tab_indicator_one);
        tabIndicatorTwo = view.findViewById(R.id.tab_indicator_two);
        tabIndicatorThree = view.findViewById(R.id.tab_indicator_three);
        tabButtonOne = view.findViewById(R.id.btn_first);
        tabButtonTwo = view.findViewById(R.id.btn_second);
        tabButtonThree = view.findViewById(R.id.btn_third);
        tabButtonOne.setOnClickListener(this);
        tabButtonTwo.setOnClickListener(this);
        tabButtonThree.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        initTabButtons();
        initIndicators();
        // Highlights the first tab at start-up.
        setBtnSelectStatus(0);
        titleLeft = view.findViewById(R.id.tv_title_left);
        titleRight = view.findViewById(R.id.tv_title_right);
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        infoRecycler = view.findViewById(R.id.rv_list);
        dynamicRecycler = view.findViewById(R.id.dynamicRecycler);
        initPager();
        initRecyclers();
    }

    /**
     * A field initializer runs after super() and before the constructor body, so this is already
     * set when bindViews calls setBtnSelectStatus, which reads it.
     */
    public Resources resources = Utils.getContext().getResources();

    /**
     * Colours button pos white and shows its indicator, and greys the others while hiding theirs
     * with INVISIBLE so the layout keeps its space. A repeated pos returns at once, and a pos
     * outside 0..2 greys every button. Only the look changes; no content is switched here.
     */
    private void setBtnSelectStatus(int pos) {
        if (selectedTab == pos) return;
        selectedTab = pos;
        for (int i = 0; i < tabButtons.size(); i++) {
            if (pos == i) {
                tabButtons.get(i).setTextColor(resources.getColor(com.sdk.keepbackground.R.color.base_color_white));
                tabIndicators.get(i).setVisibility(View.VISIBLE);
            } else {
                tabButtons.get(i).setTextColor(resources.getColor(R.color.base_color_gray_3));
                tabIndicators.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only creates the adapter and the counter listener; the adapter is attached to the pager
     * later, in setVp.
     */
    public final void initPager() {
        pagerAdapter = new AnchorPageAdapter();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pager positions are zero-based and the counter is one-based: moving to position
                // 2 of 5 pages shows "3/5".
                setPageText(i + 1, pagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Accepts 0 ≤ current ≤ total with total ≥ 1. For example (1, 0) fails the check and is only
     * logged, which leaves the old counter text in place.
     */
    public final void setPageText(int current, int total) {
        if (pageText != null && !(current < 0 || total < 1 || current > total)) {
            pageText.setText(MessageFormat.format("{0}/{1}", current, total));
        } else {
            LogUtils.log("请检查传参");
        }
    }

    /**
     * Matches the clicked view by identity against the views registered in bindViews. The tab
     * buttons change only the highlight, while the title pair changes which list is shown.
     */
    @Override
    public void onClick(View v) {
        if (v == tabButtonOne) {
            setBtnSelectStatus(0);
        } else if (v == tabButtonTwo) {
            setBtnSelectStatus(1);
        } else if (v == tabButtonThree) {
            setBtnSelectStatus(2);
        } else if (v == attentionButton) {
            setAttentionStatus();
        } else if (v == titleLeft) {
            switchTab(true);
        } else if (v == titleRight) {
            switchTab(false);
        }
    }

    /**
     * true shows the info list and gives the left title black text and the indicator drawable;
     * false shows the dynamic list and moves both to the right title. The unselected title gets
     * gray_26 and -1 as its drawable.
     */
    public final void switchTab(boolean switchLeft) {
        if (switchLeft) {
            infoRecycler.setVisibility(VISIBLE);
            dynamicRecycler.setVisibility(GONE);
        } else {
            infoRecycler.setVisibility(GONE);
            dynamicRecycler.setVisibility(VISIBLE);
        }
        titleLeft.setTextColor(getResources().getColor(switchLeft ? R.color.base_color_black : com.sdk.keepbackground.R.color.base_color_gray_26));
        titleRight.setTextColor(getResources().getColor(switchLeft ? com.sdk.keepbackground.R.color.base_color_gray_26 : R.color.base_color_black));
        titleLeft.setDrawable(switchLeft ? R.drawable.icon_tab_indicator : -1);
        titleRight.setDrawable(switchLeft ? -1 : R.drawable.icon_tab_indicator);
    }

    /**
     * INVISIBLE rather than GONE, so the name row keeps its layout when the crown is hidden.
     */
    private void setCrownVisible(boolean visible) {
        if (crownIcon != null)
            crownIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public View sexBackground;

    /**
     * Negative levels leave the text as it was. MessageFormat groups digits by locale, so 1234
     * shows as "LV 1,234" in an English locale.
     */
    private void setLevel(int level) {
        if (levelText != null && level >= 0) {
            levelText.setText(MessageFormat.format("LV {0}", level));
        }
    }

    /**
     * The String overload skips null or empty values and otherwise writes the value as given, with
     * no number formatting.
     */
    private void setLevel(String level) {
        if (levelText != null && !TextUtils.isEmpty(level)) {
            levelText.setText(MessageFormat.format("LV {0}", level));
        }
    }

    private void setAttentionView(boolean attentioned) {
        if (attentionButton != null)
            attentionButton.setImageResource(attentioned ? R.drawable.icon_attentioned1 : R.drawable.icon_attention1);
    }

    /**
     * Sends the opposite of the current state. The flag, the icon and the success toast change
     * only in onNext, so a failed call leaves everything as it was and shows the server message.
     * It reads anchorInfo without a check, so setOriginal must have run.
     */
    public void setAttentionStatus() {
        if (attentionButton != null) {
            long id = anchorInfo.getUserId();
            AttentionRequestIdBean idBean = new AttentionRequestIdBean();
            idBean.setAttentionUserId(String.valueOf(id));
            // Captured before the request so the response applies exactly the state that was asked
            // for.
            final boolean requested = !isAttention();
            ApiClient.getInstance().attentionUser(requested, idBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                    attention = requested;
                    setAttentionView(isAttention());
                    ToastUtils.showToast(isAttention() ? "关注成功" : "取消关注成功");
                }
            });
        }
    }

    /**
     * Stops the players of the dynamic list, which keep playing after the screen is gone.
     */
    public void release() {
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Unlike setTextOrEmpty, writes the given string as it is.
     */
    public void setNickName(String authStatus) {
        nameText.setText(authStatus);
    }

    /**
     * Fills the whole view from one detail result and also stores it in UserManager. Attention
     * clicks and pager page loading both read anchorInfo, so this must run first.
     */
    public void setOriginal(AnchorDetailInfoResultBean result) {
        // Stored first, because the pager adapter, the gift click and the attention toggle read
        // it.
        anchorInfo = result;
        UserManager.getInstance().setAnchorDetailInfo(result);
        String nickName = result.getDisplayName();
        setTextOrEmpty(nameText, nickName);
        albumList = result.getAlbumList();
        int attentionNumber = result.getAttentionNumber();
        int wealthValueInt = result.getWealthValueGrade();
        setLevel(wealthValueInt);
        // The level background comes from BitmapUtils, using the same wealth grade as the LV text.
        int levelBgRes = BitmapUtils.getUserLevelIcon(wealthValueInt);
        levelBackground.setBackgroundResource(levelBgRes);
        setLevel(wealthValueInt);
        String anchorId = result.getUserNumber();
        long userId = result.getUserId();
        result.getImAccount();
        List<GiftBean> comboGiftList = result.getComboGiftLogList();
        String signature = result.getSignature();
        setTextOrEmpty(signatureText, signature);
        int giftCount = result.getComboGiftLogNumber();
        List<String> comments = result.getEvaluationList();
        String anchorSex = result.getSex();
        sexIcon.setImageResource(isMale(anchorSex) ? R.drawable.icon_sex_man : R.drawable.icon_sex_woman);

        // The crown shows only when getLevel() is exactly "2"; setVIPIcon at the end may then load
        // an image into it.
        setCrownVisible(TextUtils.equals("2", result.getLevel()));

        // Prices are hidden for male anchors or when UserManager.useWebPay is false. Otherwise
        // each price row is shown only when its description is non-empty, and a row with an empty
        // description keeps whatever visibility it had before.
        if (isMale(anchorSex) || !UserManager.useWebPay) {
            videoPriceText.setVisibility(View.INVISIBLE);
            videoPriceIcon.setVisibility(View.INVISIBLE);
            voicePriceText.setVisibility(View.INVISIBLE);
            voicePriceIcon.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(result.getVideoUnitPriceDesc())) {
                videoPriceText.setVisibility(VISIBLE);
                videoPriceIcon.setVisibility(VISIBLE);
                // Only the text before the marker is set to 13dp: if the marker starts at index 2,
                // the first two characters are enlarged. A description that starts with the marker
                // (index 0) or lacks it (-1) stays unstyled.
                int splitIndex = result.getVideoUnitPriceDesc().indexOf("聊币");
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(result.getVideoUnitPriceDesc());
                if (splitIndex > 0)
                    strBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, splitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                videoPriceText.setText(strBuilder);
            }
            if (!TextUtils.isEmpty(result.getVoiceUnitPriceDesc())) {
                voicePriceText.setVisibility(VISIBLE);
                voicePriceIcon.setVisibility(VISIBLE);
                int splitIndex = result.getVoiceUnitPriceDesc().indexOf("聊币");
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(result.getVoiceUnitPriceDesc());
                if (splitIndex > 0)
                    strBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, splitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                voicePriceText.setText(strBuilder);
            }
        }
        sexBackground.setBackgroundResource(isMale(anchorSex) ? R.drawable.sex_bg_man : R.drawable.sex_bg_woman);
        // Only the value 1 counts as followed; every other value counts as not followed.
        attention = result.getIsAttention() == 1;
        setAttentionView(attention);
        attentionButton.setVisibility(View.VISIBLE);
        String userOnlineStatus = result.getUserOnlineStatus();
        // The status must be a decimal integer string. Integer.valueOf throws on null or other
        // text, and then none of the later steps of setOriginal run.
        statusIcon.setImageResource(BitmapUtils.getAnchorDetailStatusIcon(Integer.valueOf(userOnlineStatus)));
        String occupation = result.getCareerDesc();
        String emotion = result.getEmotionDesc();
        String heightValue = result.getHeight();
        String age = StringUtils.formatIntOrPlaceholder(result.getAge());
        setTextOrEmpty(ageText, age);
        if (!isMale(anchorSex)) {
            //女主播无财富值
            wealthText.setVisibility(View.GONE);
        } else {
            // For male anchors, whether the wealth value shows depends on the current user's
            // canCheckCombo.
            UserDetailInfoBean user = UserManager.getInstance().getUserInfo();
            wealthText.setVisibility(user.canCheckCombo() ? View.VISIBLE : View.GONE);
        }
        // The raw value is shown first and replaced only when it parses and is above 10000. For
        // example 123456 becomes 123456f / 10000f = 12.3456, formatted as "12.35" plus the suffix,
        // while 10000 itself stays "10000". Text that does not parse keeps the raw value, and the
        // exception is only printed.
        wealthText.setText(result.getWealthValue());
        try {
            long wealth = Long.parseLong(result.getWealthValue());
            if (wealth > 10000){
                DecimalFormat format = new DecimalFormat("#0.00");
                wealthText.setText(format.format((float)wealth / 10000f) + "万");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        String telNumber = result.getPhonenumber();
        String tags = result.getTagDesc();
        // MessageFormat also groups the follower count by locale, so 12345 followers show as
        // "12,345" in an English locale.
        setTextOrEmpty(idText, MessageFormat.format("ID：{0}  |  {1}粉丝", anchorId, attentionNumber));
        AnchorTitleBean evaluationTitle = new AnchorTitleBean();
        evaluationTitle.setAnchorItemTitle("评价");
        AnchorEvaluationBean comment = new AnchorEvaluationBean();
        comment.setEvaluationList(comments);
        AnchorTitleBean tagTitle = new AnchorTitleBean();
        tagTitle.setAnchorItemTitle(isMale(anchorSex) ? "感兴趣的标签" : "标签");
        AnchorLabelBean labels = new AnchorLabelBean();
        labels.setTags(tags);
        AnchorTitleBean contactTitle = new AnchorTitleBean();
        contactTitle.setAnchorItemTitle("联系方式");
        AnchorContactBean contact = new AnchorContactBean();
        contact.setPhonenumber(telNumber);
        AnchorTitleBean dataTitle = new AnchorTitleBean();
        dataTitle.setAnchorItemTitle("资料");
        AnchorDataBean anchorDataBean = new AnchorDataBean();
        anchorDataBean.setAge(age);
        anchorDataBean.setHeight(heightValue);
        anchorDataBean.setEmotion(emotion);
        anchorDataBean.setCareer(occupation);
        AnchorTitleBean giftTitle = new AnchorTitleBean();
        // The gift header uses the "to" string for male anchors and the "from" string otherwise,
        // with the combo gift count filled in.
        giftTitle.setAnchorItemTitle(isMale(anchorSex) ? getResources().getString(R.string.anchor_detail_gift_to, String.valueOf(giftCount)) : getResources().getString(R.string.anchor_detail_gift_from, String.valueOf(giftCount)));
        AnchorGiftBean giftList = new AnchorGiftBean();
        giftList.setComboGiftLogList(comboGiftList);
        // Female anchors first get the evaluation title, the evaluation list and a divider. Every
        // anchor then gets the tag, data and gift blocks, with dividers between them, so a female
        // anchor has 11 rows and a male anchor 8.
        detailItems = new ArrayList<>();
        if (!isMale(anchorSex)) {
            detailItems.add(evaluationTitle);
            detailItems.add(comment);
            detailItems.add(new AnchorDividerBean());
        }
        detailItems.add(tagTitle);
        detailItems.add(labels);
        detailItems.add(new AnchorDividerBean());
        detailItems.add(dataTitle);
        detailItems.add(anchorDataBean);
        detailItems.add(new AnchorDividerBean());
        detailItems.add(giftTitle);
        detailItems.add(giftList);
        detailAdapter.setItems(detailItems);

        // Runs after albumList has been stored, because the pages built here load their images
        // from it.
        setVp(albumList);

        //动态查询
        ApiClient.getInstance().getUserDynamicList(1, 1, String.valueOf(userId), UserManager.getInstance().getUserIdString(), 6, new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<UserMediaInfo>> netBaseResponseBean) {
                dynamicAdapter.replaceItems(netBaseResponseBean.getData().getRows());
            }
        });
        // Runs last, so any image it loads replaces what the crown view already shows.
        setVIPIcon(result);
    }


    /**
     * When the current user is female, the authentication icon is always loaded. Otherwise an icon
     * is loaded only for level "2": icon_vip_s for vipType 1 and icon_vip_w for any other type.
     * Visibility is not changed here; setCrownVisible sets it earlier.
     */
    private void setVIPIcon(AnchorDetailInfoResultBean result){
        if (crownIcon != null) {
            if (UserManager.getInstance().isFemale()) {
                ImageLoader.getInstance().getPicasso().load(R.drawable.icon_anchor_authentication).into(crownIcon);
            } else {
                if (TextUtils.equals("2", result.getLevel())) {
                    int vipType = result.getVipType();
                    ImageLoader.getInstance().getPicasso().load(vipType == 1 ? com.sdk.keepbackground.R.drawable.icon_vip_s : com.sdk.keepbackground.R.drawable.icon_vip_w).into(crownIcon);
                }
            }
        }
    }


    /**
     * Builds one page per album entry, or a single page when the list is null or empty. Images are
     * not loaded here but in instantiateItem; for the single page that call loads the sex-based
     * recommend image, with default_head as its placeholder.
     */
    private void setVp(List<String> list) {
        List<View> pageViews = new ArrayList<>();
        if (list != null && list.size() >= 1) {
            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_anchor_detail_pager, null);
                ((ImageView) view.findViewById(R.id.iv_icon)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                pageViews.add(view);
            }
        } else {
            View defaultViewPager = LayoutInflater.from(getContext()).inflate(R.layout.item_anchor_detail_pager, null);
            ((ImageView) (defaultViewPager.findViewById(R.id.iv_icon))).setImageResource(R.drawable.default_head);
            pageViews.add(defaultViewPager);
        }

        pagerAdapter.setPageViews(pageViews);
        // Setting the adapter puts the pager back on its first page without calling
        // onPageSelected, so the counter is set by hand to "1/n" right after.
        viewPager.setAdapter(pagerAdapter);
        setPageText(1, pagerAdapter.getCount());
    }

    /**
     * Page views are built beforehand and reused: instantiateItem adds the stored view and
     * destroyItem removes that same view. As an inner class it reads albumList and anchorInfo from
     * the enclosing view.
     */
    public class  AnchorPageAdapter extends PagerAdapter{

        public List<View> pageViews;
        public Picasso picasso;

        public void setPageViews(List<View> pageViews) {
            this.pageViews = pageViews;
            // Picasso is fetched here, so it is set before the pager can call instantiateItem,
            // which only happens after setVp attaches this adapter.
            this.picasso = ImageLoader.getInstance().getPicasso();
        }

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so identity is enough to
            // match them.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pageViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            ImageView image = view.findViewById(R.id.iv_icon);
            // The path is null when albumList is null or has no entry for this position.
            String path = albumList != null && position < albumList.size() ? albumList.get(position) : null;
            if (TextUtils.isEmpty(path)) {
                // With no path, a bundled image chosen by the anchor's sex is loaded; anchorInfo
                // must already be set.
                RequestCreator request = picasso.load(isMale(anchorInfo.getSex()) ? R.drawable.icon_recommend_man : R.drawable.icon_recommend_woman);
                request.placeholder(R.drawable.default_head);
                request.error(isMale(anchorInfo.getSex()) ? R.drawable.icon_recommend_man : R.drawable.icon_recommend_woman);
                request.into(image);
            }
            else {
                // A remote path shows default_head while loading and falls back to the sex-based
                // image on error.
                RequestCreator request = picasso.load(path);
                request.placeholder(R.drawable.default_head);
                request.error(isMale(anchorInfo.getSex()) ? R.drawable.icon_recommend_man : R.drawable.icon_recommend_woman);
                request.into(image);
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * A null text view is skipped, and null or empty text clears the view to "".
     */
    public final void setTextOrEmpty(TextView textView, String text) {
        if (textView == null) return;
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }
}
