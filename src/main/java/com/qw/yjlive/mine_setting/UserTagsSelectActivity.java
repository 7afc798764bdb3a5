/*
 * Lets the user pick profile tags and hands them back to the calling screen as the "labels"
 * string-list extra. The screen reads a comma-separated "labels" extra on entry. For female users
 * every entry goes into the tag cloud. For other users the first entry is one first-level tag,
 * picked with radio buttons built from the first five cached "sys_user_tag" dictionary entries,
 * and the rest go into the cloud. loadSelectedLabels fills firstLevelValue and selectedTags before
 * any view is built, and confirmSelection puts the first-level value back in front when it returns
 * the list.
 */
package com.qw.yjlive.mine_setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.widget.FlowRadioGroup;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.widget.TagCloudView;

import app.device.DensityUtils;
import app.api.UserManager;
import app.api.ToastUtils;
import app.ui.widget.TagAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户标签设置页面
 */
public class UserTagsSelectActivity extends BaseActivity {
    public Button confirmButton;
    /**
     * Dictionary values of the cloud tags (of all tags for female users). The intent fills it,
     * cloud clicks toggle entries in it, and it is returned on confirm.
     */
    public ArrayList<String> selectedTags = new ArrayList<>();
    public List<DictionaryDataBean> firstLevelTags;
    /**
     * Dictionary value of the chosen first-level tag. It starts as the first intent entry, a
     * checked radio overwrites it, and it is set to "" when it matches none of the five choices.
     */
    public String firstLevelValue;
    public TagAdapter tagAdapter;
    public TextView tipsView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_tags_select;
    }

    @Override
    public void findView(View view) {
        // This must run before the views are set up, because the radio matching below reads
        // firstLevelValue and the tag adapter is built over selectedTags.
        loadSelectedLabels();

        headView = view.findViewById(R.id.common_head_view);
        confirmButton = view.findViewById(R.id.btn_confirm);

        LinearLayout titleLayout = view.findViewById(R.id.ll_first_level);
        TextView first_title = view.findViewById(R.id.tv_first_level_title);
        FlowRadioGroup flowRadioGroup = view.findViewById(R.id.rg_first_level);
        tipsView = view.findViewById(com.sdk.keepbackground.R.id.tv_tips);

        confirmButton.setOnClickListener(this);
        if (null != headView) {
            headView.setHeadListener(new HeadView.HeadListener() {
                @Override
                public void onBackClick() {
                    finish();
                }

                @Override
                public void onRightClick() {

                }
            });
        }

        // Sex decides the whole layout: female users get only the cloud with a centered hint,
        // while others also get the first-level title and radio row.
        final boolean isFemale = UserManager.getInstance().isFemale();
        tipsView.setText(isFemale ? "- 选择您感兴趣的标签 -" : "2级标签");
        titleLayout.setVisibility(isFemale ? View.GONE : View.VISIBLE);
        first_title.setVisibility(isFemale ? View.GONE : View.VISIBLE);
        flowRadioGroup.setVisibility(isFemale ? View.GONE : View.VISIBLE);
        if (!isFemale) {

            // "1级标签" is 4 characters and the parenthetical after it is 27, so the spans cover
            // indexes 4 to 31 and style only the note in grey at 10dp.
            int colorLen = 27;

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("1级标签（注意：您的1级标签将作为首页展示分类标准，限选1项）");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), 4, colorLen + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(10, true), 4, colorLen + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            first_title.setText(builder);

            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tipsView.setGravity(Gravity.START);
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tipsView.getLayoutParams();
            mLayoutParams.setMargins(DensityUtils.dp2px(Utils.getContext(), 15), DensityUtils.dp2px(Utils.getContext(), 10), 0, 0);
            tipsView.setLayoutParams(mLayoutParams);
            tipsView.setTextColor(getResources().getColor(R.color.base_color_black_6));
            // One layout-params object is shared by every radio; setMargins takes pixels, so the
            // right gap is 10 px, not 10 dp.
            RadioGroup.LayoutParams radioLayoutParams = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            radioLayoutParams.setMargins(0, 0, 10, 0);
            List<DictionaryDataBean> data = (List<DictionaryDataBean>) UserManager.getInstance().getCachedResponse("sys_user_tag").getData();
            // Radios are built only when the dictionary has more than five entries. With five or
            // fewer, no radios appear and firstLevelValue keeps the intent value unchecked.
            if (null != data && data.size() > 5) {
                firstLevelTags = data.subList(0, 5);
                List<String> tags = new ArrayList<>();
                // Index of the radio whose value equals the intent's first-level value, or -1 when
                // none matches.
                int position = -1;
                for (int i = 0; i < firstLevelTags.size(); i++) {
                    final DictionaryDataBean item = firstLevelTags.get(i);
                    RadioButton tagRadio = new RadioButton(this);
                    tagRadio.setBackgroundResource(R.drawable.tag_bg_normal);
                    tagRadio.setMinimumWidth(DensityUtils.dp2px(Utils.getContext(), 59));
                    tagRadio.setPadding(20, 7, 20, 7);
                    tagRadio.setGravity(Gravity.CENTER);
                    tagRadio.setTextColor(getResources().getColor(R.color.tag_un_select));
                    // Removing the radio circle leaves the background and text colour as the only
                    // sign of the checked state.
                    tagRadio.setButtonDrawable(null);
                    tagRadio.setText(item.getDictLabel());
                    // The dictionary value rides on the view tag so the shared listener can read
                    // it back from whichever button fired.
                    tagRadio.setTag(item.getDictValue());
                    tagRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Restyling runs for both check and uncheck, but only a check writes
                            // firstLevelValue, so an uncheck never clears it.
                            buttonView.setBackgroundResource(isChecked ? R.drawable.button_red_bg : R.drawable.tag_bg_normal);
                            buttonView.setTextColor(getResources().getColor(isChecked ? R.color.tag_select : R.color.tag_un_select));
                            if (isChecked) {
                                firstLevelValue = (String) buttonView.getTag();
                            }
                        }
                    });
                    // The intent value is kept while the five are compared with it; it is cleared
                    // below when it is none of them.
                    if (TextUtils.equals(firstLevelValue, item.getDictValue())) {
                        position = i;
                    }
                    flowRadioGroup.addView(tagRadio, radioLayoutParams);
                    // Collects all five first-level values so they can be stripped from
                    // selectedTags below.
                    tags.add(item.getDictValue());
                }
                // Checking happens after the listener is attached, so the preselected button gets
                // the selected style and rewrites firstLevelValue with the same value.
                if (position != -1) {
                    ((RadioButton) flowRadioGroup.getChildAt(position)).setChecked(true);
                } else {
                    // For example, intent "x,a,b" with x not among the five leaves the value "",
                    // so confirmSelection asks for a choice.
                    firstLevelValue = "";
                }
                // Drops any first-level value from the cloud selection so it cannot also be
                // returned as a second-level tag.
                selectedTags.removeAll(tags);
            }
        }

        TagCloudView tagCloudView = view.findViewById(R.id.tag_cloud_view);
        tagAdapter = new TagAdapter(selectedTags);
        tagCloudView.setAdapter(tagAdapter);
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(ViewGroup parent, View tagView, int position) {
                // Tapping toggles the tapped item's dictionary value: present values are removed,
                // absent ones appended, so a value is never added twice.
                String value = tagAdapter.getDictionaryItem(position).getDictValue();
                if (selectedTags.contains(value)) {
                    selectedTags.remove(value);
                } else {
                    selectedTags.add(value);
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == confirmButton) {
            confirmSelection();
        }
    }

    /**
     * Back finishes without setResult, so the caller gets the default cancelled result and no
     * labels.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Parses the "labels" extra. For example, "a,b,c" gives selectedTags [a,b,c] for a female
     * user, or firstLevelValue "a" and selectedTags [b,c] otherwise. A single entry "a" leaves the
     * list empty, and an empty or absent string changes nothing.
     */
    public final void loadSelectedLabels() {
        String values = getIntent().getExtras().getString("labels");
        if (!TextUtils.isEmpty(values)) {
            List<String> tags = Arrays.asList(values.split(","));
            if (UserManager.getInstance().isFemale()) {
                selectedTags.addAll(tags);
            } else {
                firstLevelValue = tags.get(0);
                List<String> list = tags.subList(1, tags.size());
                selectedTags.addAll(list);
            }
        }
    }

    /**
     * Non-female users must have a first-level value. With "a" and [b,c] the result is [a,b,c],
     * the same order loadSelectedLabels expects. Female users get selectedTags unchanged.
     */
    public final void confirmSelection() {
        if (!UserManager.getInstance().isFemale()) {
            if (TextUtils.isEmpty(firstLevelValue)) {
                ToastUtils.showToast("请选择一个1级标签");
                return;
            }
            // The list is changed in place, but finish follows right away, so the change is not
            // seen again on this screen.
            selectedTags.add(0, firstLevelValue);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("labels", selectedTags);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
