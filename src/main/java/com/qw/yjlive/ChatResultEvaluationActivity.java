/*
 * Post-call rating screen that shows the peer's avatar, nickname, call time and total coin cost,
 * collects a 1–5 star grade with optional tags and a remark, and submits them. findView binds the
 * views and the two-column tag grid, then loadData reads the call extras and fires two requests:
 * the peer's price, which feeds showCoinPrice, and the tag dictionary, which bindDictionary splits
 * into a low-grade list for grades 1–3 and a high-grade list for 4–5. setGrade swaps the adapter
 * between those lists whenever the grade crosses 4 and clears any selection. Meanwhile the tag
 * click handler keeps selectedTags and the lists' checked flags in step until submitEvaluation
 * sends them.
 */
package com.qw.yjlive;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.adapter.ChatResultEvaluationAdapter;
import com.qw.commonutilslib.bean.ChatEvaluationRequestBean;
import com.qw.commonutilslib.bean.ChatEvaluationResultBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.sdk.keepbackground.R;

import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.ApiClient.ResultCallback;
import app.api.LogUtils;
import app.api.StatusBarUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.adapter.holder.DefaultAdapterFactory;
import app.api.listener.ItemClickListener;
import app.device.CircleImageTransformation;
import app.device.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatResultEvaluationActivity extends BaseActivity {

    public ImageView avatarView;
    public ImageView closeButton;
    public TextView nickNameText;
    public TextView coinText;
    public TextView timeText;
    public List<ImageView> starViews;
    public RecyclerView tagRecycler;
    public TextView remarkCountText;
    public EditText remarkEdit;
    public Button confirmButton;
    public ChatResultEvaluationAdapter adapter;
    /**
     * Current star grade, 1 to 5; it starts at 5, which is why the high-grade tag list is shown
     * first.
     */
    public int grade = 5;
    /**
     * Grade at the last tag-list switch; setGrade compares it with the new grade to detect a move
     * across the 4-star boundary.
     */
    public int lastGrade = grade;
    /**
     * Tags whose dictionary remark is "0", shown for grades below 4; created and filled in
     * bindDictionary.
     */
    public List<DictionaryDataBean> lowGradeTags;
    /**
     * Tags whose dictionary remark is "1", shown for grades 4 and 5.
     */
    public List<DictionaryDataBean> highGradeTags;
    /**
     * Dictionary values of the checked tags in click order; created on the first tag click, so it
     * stays null until then.
     */
    public List<String> selectedTags;
    public ChatUserInfoBean userInfo;
    /**
     * Billing units of the call, taken from the intent; showCoinPrice multiplies it by the peer's
     * unit price.
     */
    public int costCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_result_evaluation;
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void findView(View view) {
        avatarView = view.findViewById(R.id.iv_avatar);
        // Adds the status bar height to the avatar's existing top margin so the header starts
        // below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int nH = StatusBarUtils.getStatusBarHeight(getAppContext());
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
            params.topMargin = params.topMargin + nH;
            avatarView.setLayoutParams(params);
        }
        closeButton = view.findViewById(R.id.iv_close);
        nickNameText = view.findViewById(R.id.tv_nickname);
        TextView coinTitleText = view.findViewById(R.id.tv_coin_title);
        TextView timeTitleText = view.findViewById(R.id.tv_time_title);
        coinText = view.findViewById(R.id.tv_coin);
        timeText = view.findViewById(R.id.tv_time);
        View levelBg = view.findViewById(R.id.view_level_bg);
        TextView tvLevel = view.findViewById(R.id.tv_level);
        starViews = new ArrayList<>();
        ImageView star1 = view.findViewById(R.id.iv_star1);
        ImageView star2 = view.findViewById(R.id.iv_star2);
        ImageView star3 = view.findViewById(R.id.iv_star3);
        ImageView star4 = view.findViewById(R.id.iv_star4);
        ImageView star5 = view.findViewById(R.id.iv_star5);
        starViews.add(star1);
        starViews.add(star2);
        starViews.add(star3);
        starViews.add(star4);
        starViews.add(star5);
        tagRecycler = view.findViewById(R.id.recycler_tag);
        remarkCountText = view.findViewById(R.id.tv_remark_count);
        remarkEdit = view.findViewById(R.id.et_remark);
        // Updates the "n/50" character counter on every edit.
        remarkEdit.addTextChangedListener(new ChatResultEvaluationActivity.RemarkWatcher());
        remarkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the remark field loses focus.
                if (!hasFocus) {
                    UserManager.getInstance().hideKeyboard();
                }
            }
        });
        confirmButton = view.findViewById(R.id.btn_confirm);
        // All five stars, the close button and the confirm button are routed to onClick.
        setClickListeners(closeButton, star1, star2, star3, star4, star5, confirmButton);
        setupTagList();
    }

    @Override
    public void loadData() {
        String level = getIntent().getStringExtra("extra_chat_level");
        boolean isPlatVideo = getIntent().getBooleanExtra("extra_chat_call_type", false);
        final String timeValue = getIntent().getStringExtra("extra_chat_time");
        // With no cost count in the intent the total shown is a single unit price.
        costCount = getIntent().getIntExtra("extra_chat_cost_count", 1);
        setTimeText(timeValue);

        // 获取对方的通话价格
        String userId = String.valueOf(ChatCallManager.getInstance().getTargetUserId());
        // The target id is turned into a String and parsed back to a long for the request; on
        // error the coin text is left as laid out.
        httpClient.getVideoPrice(Long.parseLong(userId), new ResultCallback<NetBaseResponseBean<VideoPriceBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<VideoPriceBean> resultPublicResponse) {
                showCoinPrice(timeValue, resultPublicResponse.getData());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorMeg) {

            }
        });

        // The peer info must be present here, since its nickname and avatar are read at once.
        userInfo = ChatCallManager.getInstance().getPeerInfo();
        loadAvatar();
        nickNameText.setText(userInfo.getNickName());

        // 查询标签
        showLoading();
        httpClient.getDictionaryData("business_evaluation", new ResultCallback<NetBaseResponseBean<List<DictionaryDataBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<List<DictionaryDataBean>> resultPublicResponse) {
                bindDictionary(resultPublicResponse);
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }

            @Override
            public void onError(String errorMeg) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each star id maps to its grade, 1 for the first star through 5 for the last.
        switch (id) {
            case R.id.iv_close:
                toggleFollow();
                break;
            case R.id.btn_confirm:
                submitEvaluation();
                break;
            case R.id.iv_star1:
                setGrade(1);
                break;
            case R.id.iv_star2:
                setGrade(2);
                break;
            case R.id.iv_star3:
                setGrade(3);
                break;
            case R.id.iv_star4:
                setGrade(4);
                break;
            case R.id.iv_star5:
                setGrade(5);
                break;
            default:
                break;
        }
    }

    public final void toggleFollow() {
        LogUtils.log("关注或者取消关注");
    }

    /**
     * Sends the grade as text, the selected tags joined by commas (or "" when none), and the
     * trimmed remark. The loading indicator is dismissed in onComplete and onError, and the screen
     * is only finished in onComplete.
     */
    public final void submitEvaluation() {
        showLoading();
        ChatEvaluationRequestBean requestBean = new ChatEvaluationRequestBean();
        requestBean.setAnchorUserId(userInfo.getUserId());
        requestBean.setGrade(String.valueOf(grade));
        String valuaationTagValue = getEvaluationTypes();
        // getEvaluationTypes returns null when no tag is selected, so an empty string is sent
        // instead.
        requestBean.setEvaluationType(StringUtils.isEmptyText(valuaationTagValue)?"":valuaationTagValue);
        requestBean.setRemark(remarkEdit.getText().toString().trim());
        httpClient.submitChatEvaluation(requestBean, new ResultCallback<NetBaseResponseBean<ChatEvaluationResultBean>>() {
            // The dialog showing the returned result is posted through handler with a 1000 ms
            // delay instead of being shown inside this callback.
            @Override
            public void onNext(@NonNull NetBaseResponseBean<ChatEvaluationResultBean> resultPublicResponse) {
                // 评价完，显示悬浮框
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showEvaluateAnchorDialog(resultPublicResponse.getData());
                    }
                }, 1000);
            }

            @Override
            public void onComplete() {
                dismissLoading();
                finish();
            }

            @Override
            public void onError(String errorMeg) {
                // The screen stays open on failure, so the user can submit again.
                dismissLoading();
                ToastUtils.showToast(errorMeg);
            }
        });
    }

    public final void loadAvatar() {
        String avatarUrl = userInfo.getAvatar();
        // An empty URL loads the default drawable; both branches use the same placeholder, error
        // image and circular crop.
        if (TextUtils.isEmpty(avatarUrl)) {
            picasso.load(R.drawable.icon_default_woman).placeholder(R.drawable.icon_default_woman).error(R.drawable.icon_default_woman).transform(new CircleImageTransformation()).into(avatarView);
        } else {
            picasso.load(avatarUrl).placeholder(R.drawable.icon_default_woman).error(R.drawable.icon_default_woman).transform(new CircleImageTransformation()).into(avatarView);
        }
    }

    public final void setupTagList() {
        // The adapter is built by the factory from the holder name and cast; tags are laid out two
        // per row.
        adapter = (ChatResultEvaluationAdapter) DefaultAdapterFactory.getInstance().createAdapter("ChatResultEvaluationHolder");
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        tagRecycler.setLayoutManager(layoutManager);
        tagRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<DictionaryDataBean>() {
            @Override
            public void onItemClick(View view, DictionaryDataBean obj, int pos) {
                if (selectedTags == null) {
                    selectedTags = new ArrayList<>();
                }
                if (view instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) view;
                    // Uses the checkbox's state at click time: white text when checked, gray when
                    // not.
                    int textColorId = checkBox.isChecked() ? R.color.base_color_white : R.color.base_color_gray_26;
                    checkBox.setTextColor(getResources().getColor(textColorId));
                    if (checkBox.isChecked()) {
                        // Checked values are appended; unchecking calls removeTag, which drops
                        // every equal entry.
                        selectedTags.add(obj.getDictValue());
                    } else {
                        removeTag(obj.getDictValue());
                    }
                    // 将选择结果同步到实际源
                    if (grade < 4) {
                        for (int i = 0; i < lowGradeTags.size(); i++) {
                            DictionaryDataBean dicTag = lowGradeTags.get(i);
                            if (TextUtils.equals(dicTag.getDictValue(), obj.getDictValue())) {
                                dicTag.setChecked(checkBox.isChecked());
                                lowGradeTags.set(i, dicTag);
                            }
                        }
                    } else {
                        for (int i = 0; i < highGradeTags.size(); i++) {
                            DictionaryDataBean dicTag = highGradeTags.get(i);
                            if (TextUtils.equals(dicTag.getDictValue(), obj.getDictValue())) {
                                dicTag.setChecked(checkBox.isChecked());
                                highGradeTags.set(i, dicTag);
                            }
                        }
                    }
                }
            }
        });
    }

    public final void setTimeText(String timeString) {
        if (timeText != null) {
            timeText.setText(timeString);
        }
    }

    /**
     * Fills stars up to the chosen grade and swaps the tag list only when the grade crosses 4.
     */
    public final void setGrade(@IntRange(from = 1, to = 5) int ratingValue) {
        if (starViews == null || starViews.size() < 1) {
            return;
        }
        grade = ratingValue;
        for (int i = 0; i < starViews.size(); i++) {
            ImageView starView = starViews.get(i);
            // Index i is filled while i is at most grade minus one; grade 3 fills indices 0, 1 and
            // 2 and empties 3 and 4.
            if (i <= ratingValue - 1) {
                starView.setImageResource(R.drawable.icon_star_selected);
            } else {
                starView.setImageResource(R.drawable.icon_star_unselect);
            }
        }
        // 切换评论的标签结果
        if ((lastGrade >= 4 && grade < 4) || (lastGrade < 4 && grade >= 4)) {
            lastGrade = grade;
            // Flags are reset only once a tag has been clicked, because before that selectedTags
            // is null and no flag was set by the click handler.
            if (selectedTags != null) {
                selectedTags.clear();
                for (DictionaryDataBean dicTag : lowGradeTags) {
                    dicTag.setChecked(false);
                }
                for (DictionaryDataBean dicTag : highGradeTags) {
                    dicTag.setChecked(false);
                }
            }
            if (ratingValue < 4) {
                adapter.setData(lowGradeTags);
            } else {
                adapter.setData(highGradeTags);
            }
        }
    }

    public final void removeTag(String tagValue) {
        // Does nothing on a null or empty list; otherwise removes every occurrence, not just the
        // first.
        if (selectedTags == null || selectedTags.size() < 1) {
            return;
        }
        Iterator<String> iter = selectedTags.iterator();
        while (iter.hasNext()) {
            String s = iter.next();
            if (s.equals(tagValue)) {
                iter.remove();
            }
        }
    }

    public final void bindDictionary(@NonNull NetBaseResponseBean<List<DictionaryDataBean>> resultPublicResponse) {
        // Lists are created on first use and appended to; entries are never cleared here.
        if (lowGradeTags == null) {
            lowGradeTags = new ArrayList<>();
        }
        if (highGradeTags == null) {
            highGradeTags = new ArrayList<>();
        }
        List<DictionaryDataBean> dictionaries = resultPublicResponse.getData();
        // A null or empty response leaves the adapter's current data untouched.
        if (dictionaries != null && dictionaries.size() != 0) {
            for (int i = 0; i < dictionaries.size(); i++) {
                DictionaryDataBean dictionary = dictionaries.get(i);
                String gradeOrder = dictionary.getRemark();
                // The remark field sorts a tag: "0" goes to the low list, "1" to the high list,
                // and any other value is dropped.
                if (TextUtils.equals("0", gradeOrder)) {
                    lowGradeTags.add(dictionary);
                } else if (TextUtils.equals("1", gradeOrder)) {
                    highGradeTags.add(dictionary);
                }
            }
            // 默认添加4星及以上的评价
            adapter.setData(highGradeTags);
        }
    }

    public final void showCoinPrice(String timeString, VideoPriceBean priceBean) {
        // The boolean extra picks the video unit price when true and the voice price otherwise,
        // with voice as the default.
        boolean isPlatVideo = getIntent().getBooleanExtra("extra_chat_type", false);
        String priceString = isPlatVideo ? priceBean.getVideoUnitPriceNumber() : priceBean.getVoicePriceNumber();
        // Example: price "2.5" with costCount 3 gives 7.5, shown as 7 because the cast truncates.
        float price = Float.parseFloat(priceString);
        float totalCoin = price * costCount;
        if (coinText != null) {
            // MessageFormat formats the number with locale grouping, so 1200 appears as "1,200聊币".
            coinText.setText(MessageFormat.format("{0}聊币", (int) totalCoin));
        }
    }

    /**
     * Joins selected values with commas, so ["a","b"] gives "a,b"; returns null when nothing is
     * selected.
     */
    public final String getEvaluationTypes() {
        if (selectedTags == null || selectedTags.size() < 1) {
            return null;
        }
        StringBuilder typeBuilder = new StringBuilder();
        for (int i = 0; i < selectedTags.size(); i++) {
            typeBuilder.append(selectedTags.get(i));
            if (i != selectedTags.size() - 1) {
                typeBuilder.append(",");
            }
        }
        return typeBuilder.toString().trim();
    }

    /**
     * Shows the remark length against 50 after each edit.
     */
    public class RemarkWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts characters after the edit, so typing "hello" shows "5/50".
            int len = s.length();
            if (remarkCountText != null) {
                remarkCountText.setText(MessageFormat.format("{0}/50", len));
            }
        }
    }
}
