/*
 * Shows the signed-in user's cached profile from UserManager as a column of ListItemView rows,
 * lets the user change them and sends the result to the server. The rows are changed through
 * inline edit fields, option pickers, a city picker, a tag selection screen, an avatar
 * crop-and-upload flow and a voice recorder. findView fills the rows and wires the listeners, and
 * loadData fetches the career, emotion and tag dictionaries that the pickers and the save step use
 * to map shown labels back to stored values. isProfileUnchanged compares the rows with the cached
 * profile to decide whether back or confirm should save, ask, or just close. saveUserInfo posts a
 * UserInfoRequestBean and, on a "200" code, copies the row values back into the cached profile
 * through saveLocalProfile; avatar and voice are uploaded beforehand, so only their remote URLs
 * travel with the save.
 */
package com.qw.yjlive.mine_setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.UserInfoRequestBean;
import com.qw.commonutilslib.picker.entity.City;
import com.qw.commonutilslib.picker.entity.County;
import com.qw.commonutilslib.picker.entity.Province;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.yjlive.BaseActivity;
import com.hyphenate.easeui.R;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.FileNameUtils;
import app.api.LogUtils;
import app.api.SoftKeyboardPadder;
import app.api.ToastUtils;
import app.api.UserManager;
import app.api.listener.DialogClickListener;
import app.shared.core.picker.CityPicker;
import app.shared.core.picker.listener.OnItemPickedListener;
import app.shared.core.picker.listener.OnItemSelectedListener;
import app.shared.core.picker.option.OptionPicker;
import app.device.AvatarPicker;
import app.device.CircleImageTransformation;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.device.ImageSizeUtils;
import app.device.ScreenUtils;
import app.device.StringUtils;
import app.voice.MediaSource;
import app.voice.VoicePlayerManager;
import app.voice.popup.VoiceRecordPopup;

import com.squareup.picasso.RequestCreator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

// 修改资料
public class ModifyPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maps the MINE_INFO_ITEM_* keys to their rows, so the pickers and putItemValue can reach a
     * row from its key; it is built by initItemViewMap near the end of findView and is null before
     * then.
     */
    public SparseArray<ListItemView> itemViews;
    /**
     * Records each value written through putItemValue under its item key; SparseArray.append with
     * a key that is already present replaces the older value, so each key keeps only its latest
     * value.
     */
    public SparseArray<String> cacheData;
    public LinearLayout ll_container;
    /**
     * The anchor view that openVoiceRecorder shows the recording popup at.
     */
    public View pickerContainer;
    public NiceImageView imgHead;
    public ListItemView llNick;
    public ListItemView llAge;
    public ListItemView llSex;
    public ListItemView llCareer;
    public ListItemView llWorkCity;
    public ListItemView llHeight;
    public ListItemView llEmotion;
    public ListItemView llLabel;
    public ListItemView llVoice;
    public ListItemView llWechat;
    public EditText edSign;
    public Button btn_confirm;
    public TextView tv_word_number;
    /**
     * Province and city that the city picker opens at; they come from the profile or fixed
     * defaults, a pick overwrites both, and provinceStr is sent together with the row's city on
     * save.
     */
    public String provinceStr;
    public String cityStr;
    /**
     * jobList and emotionList hold the labels shown in the option pickers, while the *Data lists
     * keep the full dictionary entries, so that a chosen label can be mapped back to its stored
     * value; all four stay null until the matching dictionary request succeeds.
     */
    public List<String> jobList;
    public List<String> emotionList;
    public List<DictionaryDataBean> jobListData;
    public List<DictionaryDataBean> emotionListData;
    /**
     * Comma-joined dictionary values of the selected tags; it starts as the profile's tag string,
     * is replaced by applyTagSelection, is compared in isProfileUnchanged and is sent as is on
     * save.
     */
    public String tags = null;
    /**
     * Crop output URI and the file resolved from it; headFile is what uploadAvatar sends and what
     * is handed to UserManager after a successful save.
     */
    public Uri imageUri;
    public File headFile;
    /**
     * URL that is shown and sent as the avatar: the avatar under review when there is one, else
     * the live avatar, replaced by the uploaded URL after a crop; originalAvatarUrl keeps the
     * opening value, so the success message can tell whether a new avatar was chosen.
     */
    public String avatarUrl;
    public String originalAvatarUrl;
    public ImageView ivAuditots;
    public ImageView ivSign;
    public View voiceView;
    public TextView tvLength;
    public ImageView ivVoice;
    /**
     * Remote URL and length in seconds of the voice introduction; a length of 0 makes
     * refreshVoiceView work the duration out in the background.
     */
    public String voiceTag;
    public int voiceLength;
    /**
     * Frame animation on the voice icon, started when playback is prepared and stopped when it
     * completes.
     */
    public AnimationDrawable animationDrawable;
    public VoiceRecordPopup voicePopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_modify_personalinfo;
    }

    @Override
    public void findView(View view) {
        pickerContainer = view.findViewById(R.id.picker_container);

        ll_container = view.findViewById(R.id.ll_container);
        // Tapping the container makes it focusable and gives it focus, which pulls focus away from
        // any edit field (edSign hides the keyboard on focus loss); returning false lets the touch
        // still reach the views' other handlers.
        ll_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_container.setFocusable(true);
                ll_container.setFocusableInTouchMode(true);
                ll_container.requestFocus();
                return false;
            }
        });

        headView = view.findViewById(R.id.common_head_view);
        RelativeLayout llHead = view.findViewById(R.id.ll_head);
        imgHead = view.findViewById(R.id.iv_user_head_icon);
        llNick = view.findViewById(R.id.ll_nick);
        llAge = view.findViewById(R.id.ll_age);
        llSex = view.findViewById(R.id.ll_sex);
        llSex.setRightIconVisiable(false);   //隐藏性别右箭头，性别不能修改
        llCareer = view.findViewById(R.id.ll_career);
        llWorkCity = view.findViewById(R.id.ll_work_city);
        llHeight = view.findViewById(R.id.ll_height);
        llEmotion = view.findViewById(R.id.ll_emotion);
        llLabel = view.findViewById(R.id.ll_label);
        llVoice = view.findViewById(R.id.ll_voice);
        llWechat = view.findViewById(R.id.ll_wechat);
        edSign = view.findViewById(R.id.ed_sign);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        tv_word_number = view.findViewById(R.id.tv_word_number);
        ScrollView scrollView = view.findViewById(R.id.root_scrollview);
        ivAuditots = view.findViewById(R.id.iv_auditots);
        ivSign = view.findViewById(R.id.iv_sign);

        UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();

        // A nickname waiting for review takes precedence over the live one, and the check icon is
        // shown only while such a pending nickname exists.
        String auditNickName = userDetailInfoBean.getAuditNickName();
        String defaultNickName = TextUtils.isEmpty(auditNickName) ? userDetailInfoBean.getNickName() : auditNickName;
        llNick.setRightTitleStr(defaultNickName);
        llNick.setRightCheckIconVisible(!TextUtils.isEmpty(auditNickName));

        llWechat.setRightTitleStr(userDetailInfoBean.getWechat());

        // Same precedence for the signature: the pending one is shown, and ivSign marks that it is
        // under review.
        String auditSignature = userDetailInfoBean.getAuditSignature();
        String defaultSignature = TextUtils.isEmpty(auditSignature) ? userDetailInfoBean.getSignature() : auditSignature;
        edSign.setText(defaultSignature);
        if (!TextUtils.isEmpty(auditSignature)) {
            ivSign.setVisibility(View.VISIBLE);
        }
        edSign.addTextChangedListener(new WordCountWatcher());
        edSign.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    UserManager.getInstance().hideKeyboard();
                }
            }
        });
        // The counter starts from the trimmed text length, while WordCountWatcher later counts the
        // untrimmed length, so the two differ when the text has edge spaces.
        tv_word_number.setText(MessageFormat.format("{0}/20", edSign.getText().toString().trim().length()));

        int age = userDetailInfoBean.getAge();

        String ageStr = StringUtils.formatIntOrPlaceholder(age);
        setItemValue(llAge, ageStr);

        // Normalises the stored sex to its display form: "0" or "男" become "男", "1" or "女" become
        // "女", and any other value is shown unchanged; for example "1" shows as "女".
        // isProfileUnchanged repeats this mapping, so that both sides compare in the same form.
        String sex = userDetailInfoBean.getSex();
        if (TextUtils.equals("男", sex)
                || TextUtils.equals("女", sex)
                || TextUtils.equals("0", sex)
                || TextUtils.equals("1", sex)) {
            if (TextUtils.equals("0", sex) || TextUtils.equals("男", sex)) {
                sex = "男";
            } else {
                sex = "女";
            }
        }
        // voiceView, ivVoice and tvLength are only created in the non-female branch, which is also
        // the only branch where the voice and WeChat rows are visible.
        if (UserManager.getInstance().isFemale()) {
            // 女士默认不显示声音
            llWechat.setVisibility(View.GONE);
            llVoice.setVisibility(View.GONE);
        } else {
            voiceView = LayoutInflater.from(this).inflate(R.layout.view_mine_modify_voice, null);
            voiceView.setOnClickListener(this::playVoice);
            ivVoice = voiceView.findViewById(R.id.iv_voice);
            tvLength = voiceView.findViewById(R.id.tv_length);
            llVoice.addMoreView(voiceView);
            llVoice.setVisibility(View.VISIBLE);

            voiceTag = userDetailInfoBean.getVoiceTag();
            voiceLength = userDetailInfoBean.getVoiceLength();
            refreshVoiceView();
        }

        setItemValue(llSex, sex);
        // Rows fall back to the "未填" placeholder: career when it is empty or "保密", city when it is
        // empty, height when it is empty, "0" or "保密". Emotion checks the stored value for
        // emptiness but the description for "保密", and shows the description.
        setItemValue(llCareer, TextUtils.isEmpty(userDetailInfoBean.getCareerDesc()) || TextUtils.equals(userDetailInfoBean.getCareerDesc(), "保密") ? "未填" : userDetailInfoBean.getCareerDesc());
        setItemValue(llWorkCity, TextUtils.isEmpty(userDetailInfoBean.getCity()) ? "未填" : userDetailInfoBean.getCity());
        setItemValue(llHeight, !TextUtils.isEmpty(userDetailInfoBean.getHeight()) && !TextUtils.equals("0", userDetailInfoBean.getHeight()) && !TextUtils.equals(userDetailInfoBean.getHeight(), "保密") ? userDetailInfoBean.getHeight() : "未填");

        setItemValue(llEmotion, !TextUtils.isEmpty(userDetailInfoBean.getEmotion()) && !TextUtils.equals(userDetailInfoBean.getEmotionDesc(), "保密") ? userDetailInfoBean.getEmotionDesc() : "未填");

        // tags keeps the stored values, while the chips are rendered from the comma-separated
        // labels; for example a tagDesc of "a,b" gives two chips.
        tags = userDetailInfoBean.getTag();
        String tagDesc = userDetailInfoBean.getTagDesc();
        if (!TextUtils.isEmpty(tagDesc)) {
            List<String> asList = Arrays.asList(tagDesc.split(","));
            renderTags(asList);
        }
        // These defaults only seed the city picker; the city row itself still shows "未填" when the
        // profile has no city, and save then sends neither city nor province.
        provinceStr = TextUtils.isEmpty(userDetailInfoBean.getProvince()) ? "湖南省" : userDetailInfoBean.getProvince();
        cityStr = TextUtils.isEmpty(userDetailInfoBean.getCity()) ? "长沙" : userDetailInfoBean.getCity();

        // This must run after every row has been found, since the map stores the row references
        // themselves.
        initItemViewMap();

        llHead.setOnClickListener(this);
        llNick.setOnClickListener(this);
        llAge.setOnClickListener(this);
        llCareer.setOnClickListener(this);
        llWorkCity.setOnClickListener(this);
        llHeight.setOnClickListener(this);
        llEmotion.setOnClickListener(this);
        llLabel.setOnClickListener(this);
        llVoice.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        llWechat.setFocusChangeListener(new ListItemView.FocusChangeListener() {
            @Override
            public void onFocusChange(View listItemView, boolean isFocus) {
            }
        });
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onBackClick() {
                // Back closes at once when nothing changed; when something changed, a non-female
                // user with an empty WeChat row is sent back to fill it in, and everyone else is
                // asked whether to save.
                if (!isProfileUnchanged()) {
                    if (!UserManager.getInstance().isFemale() && isWechatEmpty()) {
                        DialogUtils.showPinkConfirmDialog("微信号为必填项，请先填写微信号", "取消", "确定", new DialogClickListener() {
                            @Override
                            public void leftClick() {

                            }

                            @Override
                            public void rightClick() {
                                // The WeChat edit field is opened only when it is not already
                                // focused, the same guard that onClick uses.
                                if (!llWechat.isEditTextFocused()) {
                                    llWechat.showEditText(16);
                                }
                            }
                        });
                    } else {
                        showExitDialog();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick() {

            }
        });
        // The avatar under review takes precedence over the live one, and the audit badge shows
        // while one is pending.
        String auditAvatar = userDetailInfoBean.getAuditAvatar();
        avatarUrl = TextUtils.isEmpty(auditAvatar) ? userDetailInfoBean.getAvatar() : auditAvatar;
        originalAvatarUrl = avatarUrl;
        if (!TextUtils.isEmpty(auditAvatar)) {
            ivAuditots.setVisibility(TextUtils.isEmpty(auditAvatar) ? View.GONE : View.VISIBLE);
        }
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        // The placeholder follows the sex in the cached profile; with an empty URL the placeholder
        // itself is loaded, so the circle transform still applies to it.
        int placeholder = isFemale() ? R.drawable.icon_default_woman : R.drawable.icon_default_man;
        if (TextUtils.isEmpty(avatarUrl)) {
            RequestCreator request = picasso.load(placeholder);
            request.transform(new CircleImageTransformation());
            request.into(imgHead);
        } else {
            RequestCreator request = picasso.load(avatarUrl);
            request.placeholder(placeholder);
            request.transform(new CircleImageTransformation());
            request.into(imgHead);
        }

        SoftKeyboardPadder.attach(getWindow().getDecorView(), new SoftKeyboardPadder.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
            }
        });
    }

    @Override
    public void loadData() {
        // Three independent requests: the career and emotion pickers, the label-to-value mapping
        // in saveUserInfo and the tag selection in applyTagSelection depend on these responses.
        loadDictionary("sys_user_career");
        loadDictionary("sys_user_emotion");
        loadDictionary("sys_user_tag");
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the row keys passed to onItemRowClick select both
        // the option list and the row that a pick is written to.
        int id = view.getId();
        if (id == R.id.ll_head) {
            showImagePicker();
        } else if (id == R.id.ll_nick) {
            // Opens the inline nickname editor only when it is not already focused, so a second
            // tap does not reopen it.
            if (!llNick.isEditTextFocused()) {
                llNick.showEditText(6);
            }
        } else if (id == R.id.ll_sex) {
            onItemRowClick(MINE_INFO_ITEM_GENDER);
        } else if (id == R.id.ll_career) {
            onItemRowClick(MINE_INFO_ITEM_CAREER);
        } else if (id == R.id.ll_wechat) {
            if (!llWechat.isEditTextFocused()) {
                llWechat.showEditText(16);
            }
        } else if (id == R.id.ll_age) {
            onItemRowClick(MINE_INFO_ITEM_AGE);
        } else if (id == R.id.ll_height) {
            onItemRowClick(MINE_INFO_ITEM_HEIGHT);
        } else if (id == R.id.ll_emotion) {
            onItemRowClick(MINE_INFO_ITEM_EMOTION);
        } else if (id == R.id.btn_confirm) {
            // Confirm saves only when some field differs from the cached profile; otherwise it
            // just closes. isProfileUnchanged also refreshes noAuditPending here, before the save.
            if (!isProfileUnchanged()) {
                saveUserInfo();
            } else {
                finish();
            }
        } else if (id == R.id.ll_work_city) {
            onItemRowClick(MINE_INFO_ITEM_CITY);
        } else if (id == R.id.ll_label) {
            openTagSelector();
        } else if (id == R.id.ll_voice) {
            requestMicPermission();
        }
    }

    public final void openTagSelector() {
        // Passes the current comma-joined tag values, which may be null, under "labels"; the
        // answer arrives in onActivityResult under request code 1007, which is the same number as
        // MINE_INFO_ITEM_TAG.
        Bundle bundle = new Bundle();
        bundle.putString("labels", tags);
        goToActivityForResultWithBundle(UserTagsSelectActivity.class, bundle, 1007);
    }

    /**
     * Returns true when every editable field still matches the cached profile, with each side
     * normalised the way findView displayed it and with placeholders counting as empty. It also
     * sets noAuditPending as a side effect, and both save paths (confirm and the exit dialog) call
     * it before saveUserInfo.
     */
    public final boolean isProfileUnchanged() {
        UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();

        String auditNickName = userDetailInfoBean.getAuditNickName();
        String defaultNickName = TextUtils.isEmpty(auditNickName) ? userDetailInfoBean.getNickName() : auditNickName;

        boolean nickNameEquals = isValueEqual(defaultNickName, llNick);

        // Age text maps to "保密" → -1, empty or "未填" → 0, and anything else → Integer.parseInt, for
        // example "25" → 25; the row must therefore hold digits or one of those values. A row age
        // of 0 also matches a stored -1.
        String ageStr = llAge.getRightTitleStr();
        int age = !TextUtils.equals("保密", ageStr) ?
                !TextUtils.isEmpty(ageStr) && !TextUtils.equals("未填", ageStr)
                        ? Integer.parseInt(ageStr) : 0 : -1;
        boolean ageEquals = userDetailInfoBean.getAge() == age || (age == 0 && userDetailInfoBean.getAge() == -1);

        String sex = userDetailInfoBean.getSex();
        if (TextUtils.equals("男", sex)
                || TextUtils.equals("女", sex)
                || TextUtils.equals("0", sex)
                || TextUtils.equals("1", sex)) {
            if (TextUtils.equals("0", sex) || TextUtils.equals("男", sex)) {
                sex = "男";
            } else {
                sex = "女";
            }
        }

        String sexStr = llSex.getRightTitleStr();
        boolean sexEquals = TextUtils.equals(sex, sexStr);

        // A stored career of "保密" counts as null, so that it matches the "未填" row findView showed
        // for it.
        String careerDesc = TextUtils.equals("保密", userDetailInfoBean.getCareerDesc()) ? null : userDetailInfoBean.getCareerDesc();
        boolean careerEquals = isValueEqual(careerDesc, llCareer);

        boolean cityEquals = isValueEqual(userDetailInfoBean.getCity(), llWorkCity);

        // Height and emotion are normalised on both sides, with placeholders becoming null; for
        // example a stored height of "0" and a row showing "未填" both become null and count as
        // equal.
        String height = null;
        String heightStr = llHeight.getRightTitleStr();
        if (!TextUtils.isEmpty(heightStr) && !TextUtils.equals("未填", heightStr)) {
            height = heightStr;
        }
        String emotion = null;
        String emotionStr = llEmotion.getRightTitleStr();
        if (!TextUtils.isEmpty(emotionStr) && !TextUtils.equals("未填", emotionStr)) {
            emotion = emotionStr;
        }
        String storedHeight = userDetailInfoBean.getHeight();
        if (TextUtils.isEmpty(storedHeight) || TextUtils.equals("0", storedHeight) || TextUtils.equals("保密", storedHeight)) {
            storedHeight = null;
        }
        boolean heightEquals = TextUtils.equals(storedHeight, height);
        String storedEmotion = TextUtils.isEmpty(userDetailInfoBean.getEmotion()) || TextUtils.equals("保密", userDetailInfoBean.getEmotionDesc()) ? null : userDetailInfoBean.getEmotionDesc();
        boolean emotionEquals = TextUtils.equals(storedEmotion, emotion);
        boolean tagsEquals = TextUtils.equals(userDetailInfoBean.getTag(), tags);
        // Raw, untrimmed signature text is compared; two empty values are equal, otherwise the
        // match must be exact, so an added trailing space counts as a change.
        String signStr = edSign.getText().toString();

        String auditSignature = userDetailInfoBean.getAuditSignature();
        String defaultAuditSignature = TextUtils.isEmpty(auditSignature) ? userDetailInfoBean.getSignature() : auditSignature;
        boolean signEquals;
        if (TextUtils.isEmpty(signStr) && TextUtils.isEmpty(defaultAuditSignature)) {
            signEquals = true;
        } else {
            signEquals = TextUtils.equals(signStr, defaultAuditSignature);
        }
        // As with the nickname, an avatar under review is the baseline when there is one.
        String auditAvatar = userDetailInfoBean.getAuditAvatar();
        boolean sameAvatar = TextUtils.equals(TextUtils.isEmpty(auditAvatar) ? userDetailInfoBean.getAvatar() : auditAvatar, avatarUrl);

        // WeChat is compared only for non-female users. When the stored value counts as empty by
        // StringUtils.isEmptyText and differs from the row, the row matches only if it counts as
        // empty too.
        boolean wechatEquals = true;
        if (!UserManager.getInstance().isFemale()) {
            String wechat = llWechat.getRightTitleStr();
            String cacheWechat = userDetailInfoBean.getWechat();
            if (!TextUtils.equals(cacheWechat, wechat) && StringUtils.isEmptyText(cacheWechat)) {
                wechatEquals = StringUtils.isEmptyText(wechat);
            } else {
                wechatEquals = TextUtils.equals(cacheWechat, wechat);
            }
        }

        // True when nickname, signature and avatar are all unchanged, which are the fields that
        // have an under-review form; showSaveSuccess uses it to pick its message.
        noAuditPending = nickNameEquals && signEquals && TextUtils.equals(originalAvatarUrl, avatarUrl);

        boolean sameVoiceTag = TextUtils.equals(userDetailInfoBean.getVoiceTag(), voiceTag);
        return nickNameEquals
                && ageEquals
                && sexEquals
                && careerEquals
                && cityEquals
                && heightEquals
                && emotionEquals
                && tagsEquals
                && signEquals
                && sameAvatar
                && sameVoiceTag
                && wechatEquals
                ;
    }

    /**
     * Reads the sex from the cached profile ("1" or "女"), separately from UserManager.isFemale,
     * which the other branches of this screen use.
     */
    public final boolean isFemale() {
        String sex = UserManager.getInstance().getUserInfo().getSex();
        return TextUtils.equals("1", sex) || TextUtils.equals("女", sex);
    }

    public final boolean isWechatEmpty() {
        return TextUtils.isEmpty(llWechat.getRightTitleStr());
    }

    /**
     * Builds the request from the row texts and posts it. Sex is always resent from the profile,
     * since the sex row cannot be edited, and labels are mapped to dictionary values where one is
     * needed.
     */
    public final void saveUserInfo() {

        showLoading();

        UserInfoRequestBean userInfoRequestBean = new UserInfoRequestBean();
        userInfoRequestBean.setAvatar(avatarUrl);
        userInfoRequestBean.setNickName(llNick.getRightTitleStr());
        userInfoRequestBean.setSex(UserManager.getInstance().getUserInfo().getSex());
        String ageStr = llAge.getRightTitleStr();
        // Same age mapping as in isProfileUnchanged: "保密" is sent as "-1", empty or "未填" as "0",
        // and otherwise the number itself.
        int age = !TextUtils.equals("保密", ageStr) ?
                !TextUtils.isEmpty(ageStr) && !TextUtils.equals("未填", ageStr)
                        ? Integer.parseInt(ageStr) : 0 : -1;
        userInfoRequestBean.setAge(String.valueOf(age));
        // "未填" is the placeholder of an unset city, not a city: then neither is sent.
        if (!TextUtils.equals("未填", llWorkCity.getRightTitleStr())) {
            userInfoRequestBean.setCity(llWorkCity.getRightTitleStr());
            userInfoRequestBean.setProvince(provinceStr);
        }
        // The career row shows a label, so it is mapped back to its dictionary value; the value is
        // null when the row holds "未填" or the dictionary has not loaded.
        userInfoRequestBean.setCareer(findCareerValue(llCareer.getRightTitleStr()));

        if (!UserManager.getInstance().isFemale()) {
            userInfoRequestBean.setWechat(llWechat.getRightTitleStr());
        }

        // A placeholder height is sent as "0", the same value findView treats as unset.
        String height = null;
        String heightStr = llHeight.getRightTitleStr();
        if (!TextUtils.isEmpty(heightStr) && !TextUtils.equals("未填", heightStr)) {
            height = heightStr;
        } else {
            height = "0";
        }

        String emotionStr = llEmotion.getRightTitleStr();
        // The emotion label is mapped to its dictionary value, which is null when there is no
        // match.
        String emotion = findEmotionValue(emotionStr);

        if (!TextUtils.isEmpty(height)) {
            userInfoRequestBean.setHeight(height);
        }
        userInfoRequestBean.setEmotion(emotion);
        userInfoRequestBean.setTag(tags);
        // The signature is trimmed before sending, unlike the untrimmed text that
        // isProfileUnchanged compares.
        userInfoRequestBean.setSignature(edSign.getText().toString().trim());
        userInfoRequestBean.setVoiceTag(voiceTag);
        userInfoRequestBean.setVoiceLength(voiceLength);
        // The request runs on the io scheduler and its result is handled on the main thread. Only
        // a body whose code is "200" counts as success: the new head file is stored, the local
        // profile is updated and the screen closes. Another code shows the server's message, and a
        // null body shows a generic failure.
        ApiClient.getApiService().editUserInfo(UserManager.getInstance().getUserToken(), userInfoRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<NetBaseResponseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<NetBaseResponseBean> response) {
                        if (response != null) {
                            NetBaseResponseBean body = response.body();
                            if (body != null && TextUtils.equals(body.getCode(), String.valueOf(200))) {
                                if (headFile != null) {
                                    UserManager.getInstance().setHeadFile(headFile);
                                }
                                saveLocalProfile();
                                showSaveSuccess();
                                finish();
                            } else if (body != null) {
                                ToastUtils.showToast(body.getMsg());
                            } else {
                                ToastUtils.showToast("资料修改失败");
                            }
                        }
                    }

                    // dismissLoading runs here for every normal completion, including when onNext
                    // found a null response and showed nothing.
                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showToast("资料修改失败");
                    }
                });

    }

    /**
     * After every edit, writes the current untrimmed length over the limit as "n/20", for example
     * "7/20".
     */
    public class WordCountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            tv_word_number.setText(MessageFormat.format("{0}/20", editable.length()));
        }
    }

    public void showCityPicker() {
        // Opens the picker at provinceStr and cityStr. A pick stores both names and writes the
        // city name into the city row through putItemValue, while the county is ignored; cancel
        // changes nothing.
        CityPicker adPicker = new CityPicker(this);
        adPicker.setCountyVisible(true);
        adPicker.setOnAreaSelectedListener(new CityPicker.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(Province province, City city, County county) {
                LogUtils.log(province.getAreaName() + ' ' + city.getAreaName());
                provinceStr = province.getAreaName();
                cityStr = city.getAreaName();

                putItemValue(MINE_INFO_ITEM_CITY, city.getAreaName());
            }

            @Override
            public void onCancel() {

            }
        });
        adPicker.execute(provinceStr, cityStr);
    }

    /**
     * Keys of the item rows; MINE_INFO_ITEM_NICK also serves as the request code that
     * onActivityResult routes to handleNameResult.
     */
    private static final int MINE_INFO_ITEM_NICK = 1000;
    private static final int MINE_INFO_ITEM_AGE = 1001;
    private static final int MINE_INFO_ITEM_GENDER = 1002;
    private static final int MINE_INFO_ITEM_CAREER = 1003;
    private static final int MINE_INFO_ITEM_CITY = 1004;
    private static final int MINE_INFO_ITEM_HEIGHT = 1005;
    private static final int MINE_INFO_ITEM_EMOTION = 1006;
    private static final int MINE_INFO_ITEM_TAG = 1007;
    private static final int MINE_INFO_ITEM_VOICE = 1009;
    private static final int MINE_INFO_ITEM_WECHAT = 1008;

    /**
     * Fills itemViews from the row fields; the rows must already be found, and the city, wechat
     * and voice keys point at rows whose visibility was set in findView.
     */
    public final void initItemViewMap() {
        itemViews = new SparseArray<>();
        itemViews.append(MINE_INFO_ITEM_NICK, llNick);
        itemViews.append(MINE_INFO_ITEM_AGE, llAge);
        itemViews.append(MINE_INFO_ITEM_NICK, llNick);
        itemViews.append(MINE_INFO_ITEM_GENDER, llSex);
        itemViews.append(MINE_INFO_ITEM_CAREER, llCareer);
        itemViews.append(MINE_INFO_ITEM_CITY, llWorkCity);
        itemViews.append(MINE_INFO_ITEM_HEIGHT, llHeight);
        itemViews.append(MINE_INFO_ITEM_WECHAT, llWechat);
        itemViews.append(MINE_INFO_ITEM_EMOTION, llEmotion);
        itemViews.append(MINE_INFO_ITEM_TAG, llLabel);
        itemViews.append(MINE_INFO_ITEM_VOICE, llVoice);
    }

    public void showItemPicker(int itemType) {
        // The city uses its own picker; every other key goes through a generic OptionPicker built
        // from buildOptions and titled by getItemLabel.
        if (itemType == MINE_INFO_ITEM_CITY) {
            showCityPicker();
            return;
        }

        // Reads the row's current text and preselects it; when no option matches that text, for
        // example "未填", the picker keeps its own default position.
        String defaultStr = itemViews.get(itemType).getRightTitleStr();
        List<String> options = buildOptions(itemType);
        OptionPicker picker = new OptionPicker<>(this, options);
        picker.setCyclic(false);
        picker.setCanceledOnTouchOutside(true);
        picker.setTextSize(18);
        picker.setTitle(getItemLabel(itemType));
        picker.setGravity(Gravity.CENTER);
        // The dialog takes 77% of the screen width; for example a width of 1080 px gives (int)
        // 831.6 = 831 px.
        int pickerWidth = (int) (ScreenUtils.getMetricsWidth() * 77 / 100.0f);
        picker.setWidth(pickerWidth);

        picker.setItemWidth(ScreenUtils.getMetricsWidth());
        picker.setDividerVisible(false);
        picker.setBoldText(true);
        picker.setDividerColor(getResources().getColor(R.color.base_color_gray_9));
        picker.setTextColor(getResources().getColor(R.color.base_color_gray_10));
        picker.setLineSpacing(1.0f);
        picker.setSelectedItem(defaultStr);
        picker.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {

            }
        });
        picker.setOnItemPickedListener(new OnItemPickedListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                LogUtils.log(MessageFormat.format("当前onItemPicked效果：index={0},item={1}", index, item));
                // A pick writes the chosen text straight into the row; no label-to-value mapping
                // happens until saveUserInfo.
                putItemValue(itemType, item);

            }
        });

        picker.show();
    }

    /**
     * Returns the option texts for an item key: heights "150cm" to "260cm" (111 entries), ages
     * "18" to "60" (43 entries), the emotion and career label lists themselves (null until their
     * dictionary loads), and an empty list for any other key. Since every number stays below 1000,
     * MessageFormat adds no grouping separator to the heights.
     */
    public final List<String> buildOptions(int itemType) {
        List<String> dataList = new ArrayList<>();
        if (itemType == MINE_INFO_ITEM_HEIGHT) {
            for (int i = 150; i <= 260; i++) {
                dataList.add(MessageFormat.format("{0}cm", i));
            }
        }
        if (itemType == MINE_INFO_ITEM_AGE) {
            for (int i = 18; i <= 60; i++) {
                dataList.add(String.valueOf(i));
            }
        }
        if (itemType == MINE_INFO_ITEM_EMOTION) {
            return emotionList;
        }
        if (itemType == MINE_INFO_ITEM_CAREER) {
            return jobList;
        }
        return dataList;
    }

    //头像选择器
    public final void showImagePicker() {
        // Female users get the avatar picker at once; everyone else first sees the upload notice,
        // and the picker opens when that dialog is dismissed by any means. Both routes come back
        // through onActivityResult with the camera or album request code.
        if (UserManager.getInstance().isFemale()) {
            AvatarPicker.getInstance().showPickerDialog();
        } else {
            DialogUtils.showUploadPortraitNotice(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AvatarPicker.getInstance().showPickerDialog();
                }
            });
        }
    }

    public final void onItemRowClick(int itemType) {
        showItemPicker(itemType);
    }

    /**
     * Maps a career label to its stored value; see findDictValue for the null cases.
     */
    public final String findCareerValue(String careerDesc) {
        return findDictValue(careerDesc, jobListData);
    }

    /**
     * Each call shows the loading indicator and hides it on completion or error. On success the
     * whole response is cached in UserManager under the dictionary name (applyTagSelection reads
     * the tag one back from there), and then the lists of this screen are filled.
     */
    public final void loadDictionary(String dictName) {
        showLoading();
        httpClient.getDictionaryData(dictName, new ApiClient.ResultCallback<NetBaseResponseBean<List<DictionaryDataBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<List<DictionaryDataBean>> netBaseResponseBean) {
                List<DictionaryDataBean> beanList = netBaseResponseBean.getData();
                UserManager.getInstance().cacheResponse(dictName, netBaseResponseBean);
                storeDictionary(dictName, beanList);
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }

            @Override
            public void onError(String e) {
                dismissLoading();
                ToastUtils.showToast(e);
            }
        });
    }

    /**
     * Career and emotion entries are kept both as beans and as label lists; the tag dictionary is
     * only cached through UserManager in loadDictionary, so its branch here stores nothing.
     */
    public final void storeDictionary(String dictName, List<DictionaryDataBean> beanList) {
        if (TextUtils.equals("sys_user_career", dictName)) {
            jobListData = beanList;
            jobList = mergeLabels(jobList, beanList);
        } else if (TextUtils.equals("sys_user_emotion", dictName)) {
            emotionListData = beanList;
            emotionList = mergeLabels(emotionList, beanList);
        } else if (TextUtils.equals("sys_user_tag", dictName)) {
        }
    }

    /**
     * Values and labels of the last applied tag selection; arrayValList stays null until a
     * selection is applied, and saveLocalProfile uses that to decide whether to rewrite the tag
     * descriptions.
     */
    public List<String> arrayList;
    public List<String> arrayValList;

    /**
     * Keeps the selected values that exist in the cached "sys_user_tag" dictionary, in dictionary
     * order rather than selection order; for example a selection of ["3","1"] over a dictionary
     * ordered 1,2,3 gives tags "1,3" and chips for the labels of 1 and 3. It relies on
     * loadDictionary having cached that dictionary and on a non-null selection.
     */
    public final void applyTagSelection(List<String> selection) {
        arrayList = new ArrayList<>();
        arrayValList = new ArrayList<>();
        List<DictionaryDataBean> beanList = (List<DictionaryDataBean>) UserManager.getInstance().getCachedResponse("sys_user_tag").getData();
        for (int i = 0; i < beanList.size(); i++) {
            DictionaryDataBean bean = beanList.get(i);
            for (int j = 0; j < selection.size(); j++) {
                String label = selection.get(j);
                if (TextUtils.equals(bean.getDictValue(), label)) {
                    arrayList.add(bean.getDictValue());
                    arrayValList.add(bean.getDictLabel());
                }
            }
        }
        StringBuilder tagLabel = new StringBuilder();
        String labelStr = arrayList.size() > 1 ? "," : "";
        for (int i = 0; i < arrayList.size(); i++) {
            tagLabel.append(arrayList.get(i));
            if (i != arrayList.size() - 1) {
                tagLabel.append(labelStr);
            }
        }
        tags = tagLabel.toString();
        renderTags(arrayValList);
    }

    /**
     * Appends every dictionary label to the given list, creating the list when it is null, and
     * returns that same list.
     */
    public final List<String> mergeLabels(List<String> labelList, List<DictionaryDataBean> beanList) {
        if (labelList == null) {
            labelList = new ArrayList<>();
        }
        for (int i = 0; i < beanList.size(); i++) {
            DictionaryDataBean bean = beanList.get(i);
            String dictLabel = bean.getDictLabel();
            labelList.add(dictLabel);
        }
        return labelList;
    }

    public LinearLayout tagLayout;
    /**
     * Parallel arrays of chip background and text colour; chip i uses index i % 4, so for example
     * the sixth chip (i = 5) gets the second style.
     */
    public int[] labelLyoutId = {R.drawable.tag_bg_green, R.drawable.tag_bg_gold, R.drawable.tag_bg_pink, R.drawable.tag_bg_blue};
    public int[] labelLyoutColorId = {R.color.base_color_green_1, R.color.base_color_gold_2, R.color.base_color_pink_5, R.color.base_color_blue_5};

    /**
     * Rebuilds the tag chips inside one reused tagLayout. A null or empty list returns early and
     * leaves any earlier chips in place. On a rerender the old chips are removed and the layout is
     * detached before it is added again, so the row never holds it twice; the left margin of 11 is
     * in pixels, while the padding is converted from dp.
     */
    public final void renderTags(List<String> tagList) {
        if (tagList == null || tagList.size() == 0) {
            return;
        }
        if (tagLayout == null) {
            tagLayout = new LinearLayout(this);
        } else {
            tagLayout.removeAllViews();
            llLabel.removeMoreView(tagLayout);
        }
        tagLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(11, 0, 0, 0);

        for (int i = 0; i < tagList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setIncludeFontPadding(false);
            textView.setBackgroundResource(labelLyoutId[i % 4]);
            textView.setText(tagList.get(i));
            textView.setTextColor(getResources().getColor(labelLyoutColorId[i % 4]));
            textView.setTextSize(12);
            textView.setPadding(DensityUtils.dpToPx(getAppContext(), 10),
                    DensityUtils.dpToPx(getAppContext(), 3)
                    , DensityUtils.dpToPx(getAppContext(), 10)
                    , DensityUtils.dpToPx(getAppContext(), 3)
            );
            textView.setLayoutParams(lp);

            tagLayout.addView(textView);
        }

        llLabel.addMoreView(tagLayout);
    }

    /**
     * Does nothing when there is no recording. Otherwise it plays the remote voice through the
     * shared player, starting the icon animation once playback is prepared and stopping it on
     * completion.
     */
    public final void playVoice(View view) {
        if (TextUtils.isEmpty(voiceTag)) {
            return;
        }
        String fileName = FileNameUtils.getFileName(voiceTag);
        MediaSource mediaSource = new MediaSource(fileName, voiceTag, voiceLength);
        VoicePlayerManager.getInstance(this).play(mediaSource, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopVoiceAnimation(ivVoice);
            }
        });
        VoicePlayerManager.getInstance(this).setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                startVoiceAnimation(ivVoice);
            }
        });
    }

    /**
     * Swaps in the voice animation resource and starts it; the cast requires that resource to
     * inflate to an AnimationDrawable.
     */
    public final void startVoiceAnimation(@NonNull ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(R.anim.voice_anim);
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * Compares a baseline value with a row's text; for example a value of null with a row showing
     * "未填" gives true, while "x" with a row showing "未填" gives false.
     */
    public final boolean isValueEqual(String value, ListItemView listItemView) {
        // null and "" count as equal, and so does the "未填" placeholder of an unset row.
        if (TextUtils.isEmpty(value) && (TextUtils.isEmpty(listItemView.getRightTitleStr())
                || TextUtils.equals("未填", listItemView.getRightTitleStr()))) {
            return true;
        }
        return TextUtils.equals(value, listItemView.getRightTitleStr());
    }

    /**
     * Stops the animation and restores the static icon only once an animation has been started.
     */
    public final void stopVoiceAnimation(@NonNull ImageView imageView) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        if (animationDrawable != null) {
            imageView.setImageResource(R.drawable.icon_voice_right_3);
        }
    }

    /**
     * Leaving the screen stops playback and hands the current avatar drawable to UserManager.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopVoicePlayback();
        UserManager.getInstance().setCachedDrawable(imgHead.getDrawable());
    }

    public final void stopVoicePlayback() {
        VoicePlayerManager.getInstance(this).stop();
    }

    /**
     * Linear search for the first entry whose label equals the given text, returning its value;
     * the result is null when the list is null or nothing matches, for example for "未填".
     */
    public final String findDictValue(String label, List<DictionaryDataBean> dictList) {
        if (dictList == null) {
            return null;
        }
        for (int i = 0; i < dictList.size(); i++) {
            DictionaryDataBean dictionaryDataBean = dictList.get(i);
            if (TextUtils.equals(dictionaryDataBean.getDictLabel(), label)) {
                return dictionaryDataBean.getDictValue();
            }
        }
        return null;
    }

    public final String findEmotionValue(String emotionLabel) {
        return findDictValue(emotionLabel, emotionListData);
    }

    /**
     * Writes a picked value into the row mapped to the key, when the map exists, and records it in
     * cacheData.
     */
    public final void putItemValue(int itemType, final String value) {
        if (itemViews != null) {
            itemViews.get(itemType).setRightTitleStr(value);
        }
        if (cacheData == null) {
            cacheData = new SparseArray<>();
        }
        cacheData.append(itemType, value);
    }

    /**
     * Takes the "modifyName" extra only when it is non-empty and differs from the nickname row.
     */
    public final void handleNameResult(@Nullable Intent data) {
        if (data == null) {
            return;
        }
        String pickedNameStr = data.getStringExtra("modifyName");
        String nameStr = itemViews.get(MINE_INFO_ITEM_NICK).getRightTitleStr();
        if (!TextUtils.isEmpty(pickedNameStr) && !TextUtils.equals(pickedNameStr, nameStr)) {
            putItemValue(MINE_INFO_ITEM_NICK, pickedNameStr);
        }
    }

    public final void setItemValue(@NonNull ListItemView itemView, String value) {
        itemView.setRightTitleStr(value);
    }

    /**
     * Picker title for each key; keys without a title, such as gender, get an empty string.
     */
    public final String getItemLabel(int itemType) {
        String label = "";
        if (itemType == MINE_INFO_ITEM_AGE) {
            label = "年龄";
        } else if (itemType == MINE_INFO_ITEM_CAREER) {
            label = "职业";
        } else if (itemType == MINE_INFO_ITEM_CITY) {
            label = "城市";
        } else if (itemType == MINE_INFO_ITEM_HEIGHT) {
            label = "身高";
        } else if (itemType == MINE_INFO_ITEM_EMOTION) {
            label = "情感";
        }
        return label;
    }


    /**
     * Starts true and is recomputed by every isProfileUnchanged call.
     */
    public boolean noAuditPending = true;

    public final void showExitDialog() {
        // Cancel closes without saving; confirm saves, and the screen then closes only if the save
        // succeeds.
        DialogUtils.showPinkConfirmDialog("是否修改资料", "取消", "确定", new DialogClickListener() {
            @Override
            public void leftClick() {
                LogUtils.log("取消");
                finish();
            }

            @Override
            public void rightClick() {
                LogUtils.log("确定");
                saveUserInfo();
            }
        });
    }

    /**
     * The second message, which asks the user to wait for review, is shown whenever a nickname,
     * signature or avatar change was saved.
     */
    public final void showSaveSuccess() {
        ToastUtils.showToast(noAuditPending ? "资料修改成功" : "资料修改成功，请耐心等待审核");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the completion and prepared listeners on the shared player, so that it no longer
        // calls back into this finished activity.
        VoicePlayerManager.getInstance(this).setCompletionListener(null);
        VoicePlayerManager.getInstance(this).setPreparedListener(null);
    }

    /**
     * From Android M on, the microphone group is requested at runtime: the rationale shows a toast
     * and asks again, a grant opens the recorder and a denial only shows a toast. Below M the
     * permission comes with installation, so the recorder opens directly.
     */
    public final void requestMicPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils permissionUtils = PermissionUtils.permission("android.permission-group.MICROPHONE");
            permissionUtils.rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    ToastUtils.showToast("请求麦克风权限，否则应用将无法正常使用");
                    shouldRequest.again(true);
                }
            });

            permissionUtils.callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    openVoiceRecorder();
                }

                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    ToastUtils.showToast("请求麦克风权限，否则应用将无法正常使用");
                }
            });
            permissionUtils.request();
        } else {
            openVoiceRecorder();
        }
    }

    /**
     * The popup is created once and reused. Its callback replaces voiceTag and voiceLength with
     * the uploaded recording and refreshes the chip, and the new voice only reaches the server
     * with the next saveUserInfo.
     */
    public final void openVoiceRecorder() {
        if (voicePopup == null) {
            voicePopup = new VoiceRecordPopup(this);
            voicePopup.setCallback(new VoiceRecordPopup.VoiceRecordCallback() {
                @Override
                public void onRecordUploaded(String localPath, String remoteUrl, int durationSeconds) {
                    voiceTag = remoteUrl;
                    voiceLength = durationSeconds;
                    refreshVoiceView();
                }
            });
        }
        voicePopup.showAt(pickerContainer);
    }

    /**
     * Hides the chip when there is no recording, otherwise shows the length with a '"' suffix, for
     * example 12 → 12". A length of 0 is worked out from the remote file on the io scheduler and
     * written back on the main thread.
     */
    public final void refreshVoiceView() {
        if (TextUtils.isEmpty(voiceTag)) {
            voiceView.setVisibility(View.GONE);
        } else {
            voiceView.setVisibility(View.VISIBLE);
            tvLength.setText(voiceLength + "\"");
            if (voiceLength == 0) {
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        int voiceDuration = ImageSizeUtils.getVoiceDuration(voiceTag);
                        emitter.onNext(Integer.valueOf(voiceDuration));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer voiceDuration) throws Exception {
                                voiceLength = voiceDuration;
                                tvLength.setText(voiceLength + "\"");
                            }
                        });
            }
        }
    }

    /**
     * After a successful save, copies the row texts into the cached profile so that other screens
     * see the new values without reloading.
     */
    public final void saveLocalProfile() {
        UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
        userDetailInfoBean.setNickName(llNick.getRightTitleStr());
        userDetailInfoBean.setAvatar(avatarUrl);
        String genderStr = llSex.getRightTitleStr();
        String sex = null;
        // Display sex maps back to its code: "0" or "男" → "0", "1" or "女" → "1", and any other
        // text → "0".
        if (!TextUtils.equals("0", genderStr) && !TextUtils.equals("男", genderStr)) {
            if (TextUtils.equals("1", genderStr) || TextUtils.equals("女", genderStr)) {
                sex = "1";
            } else {
                sex = "0";
            }
        } else {
            sex = "0";
        }
        userDetailInfoBean.setSex(sex);
        userDetailInfoBean.setCity(llWorkCity.getRightTitleStr());
        String ageStr = llAge.getRightTitleStr();
        int age = !TextUtils.equals("保密", ageStr) ?
                !TextUtils.isEmpty(ageStr) && !TextUtils.equals("未填", ageStr)
                        ? Integer.parseInt(ageStr) : 0 : -1;
        userDetailInfoBean.setAge(age);
        // Career and career description both receive the label text shown in the row, not the
        // dictionary value that was sent.
        userDetailInfoBean.setCareer(llCareer.getRightTitleStr());
        userDetailInfoBean.setCareerDesc(llCareer.getRightTitleStr());


        // A placeholder height leaves the cached height untouched, while a placeholder emotion is
        // stored as "" with a null description.
        String height = "";
        String heightStr = llHeight.getRightTitleStr();
        if (!TextUtils.isEmpty(heightStr) && !TextUtils.equals("未填", heightStr)) {
            height = heightStr;
        }

        String emotionStr = llEmotion.getRightTitleStr();
        String emotion = "";
        if (!TextUtils.isEmpty(emotionStr) && !TextUtils.equals("未填", emotionStr)) {
            emotion = emotionStr;
        }

        if (!TextUtils.isEmpty(height)) {
            userDetailInfoBean.setHeight(height);
        }
        userDetailInfoBean.setEmotion(emotion);
        userDetailInfoBean.setEmotionDesc(TextUtils.isEmpty(emotion) ? null : emotion);
        userDetailInfoBean.setTag(tags);
        // Tag descriptions are rewritten only when applyTagSelection ran during this visit;
        // otherwise the old ones stay.
        if (arrayValList != null) {
            userDetailInfoBean.setTagDesc(TextUtils.join(",", arrayValList));
        }
        // WeChat and voice are stored only for non-female users, the same users who could edit
        // them.
        if (!UserManager.getInstance().isFemale()) {
            userDetailInfoBean.setWechat(llWechat.getRightTitleStr());
            userDetailInfoBean.setVoiceTag(voiceTag);
            userDetailInfoBean.setVoiceLength(voiceLength);
        }
        userDetailInfoBean.setSignature(edSign.getText().toString().trim());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results: 1007 carries the tag selection and MINE_INFO_ITEM_NICK a name. Camera
        // and album results are sent on to a square (1:1) crop that returns under code 69, and the
        // crop result is shown, resolved to a file and uploaded; a UCrop error only shows a toast.
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            List<String> selection = data.getStringArrayListExtra("labels");
            applyTagSelection(selection);
        } else if (requestCode == MINE_INFO_ITEM_NICK && resultCode == Activity.RESULT_OK) {
            handleNameResult(data);
        } else if (requestCode == AvatarPicker.CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            AvatarPicker.cropImage(ModifyPersonalInfoActivity.this, AvatarPicker.getInstance().getCameraUri(), 69, 1.0f, 1.0f);
        } else if (requestCode == AvatarPicker.ALBUM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The album result must carry data here, since its URI is read without a null check.
            imageUri = data.getData();
            AvatarPicker.cropImage(ModifyPersonalInfoActivity.this, imageUri, 69, 1.0f, 1.0f);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            imageUri = UCrop.getOutput(data);
            headFile = uriToFile(imageUri);
            // The current avatar drawable serves as the placeholder, so the old image stays until
            // the cropped one loads, fitted, centre-cropped and then circled.
            RequestCreator imageRequest = ImageLoader.getInstance().getPicasso().load(imageUri);
            imageRequest.placeholder(imgHead.getDrawable());
            imageRequest.transform(new CircleImageTransformation());
            imageRequest.centerCrop();
            imageRequest.fit();
            imageRequest.into(imgHead);

            uploadAvatar();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            ToastUtils.showToast("头像裁剪失败");
        }
    }

    /**
     * Uploads headFile with the type code 10001. On a "200" code avatarUrl becomes the uploaded
     * URL, which isProfileUnchanged then sees as a change; on failure avatarUrl keeps its old
     * value even though the preview already shows the new image.
     */
    public final void uploadAvatar() {
        showLoading();
        httpClient.uploadImage(10001, headFile, new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> resultBeans) {
                if (Integer.valueOf(resultBeans.getCode()) == 200) {
                    UploadResultBean uploadResultBean = resultBeans.getData();
                    avatarUrl = uploadResultBean.getUrl();
                } else {
                    ToastUtils.showToast("头像上传失败");
                }
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }

            @Override
            public void onError(String e) {
                dismissLoading();
                ToastUtils.showToast(e);
            }
        });

    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of its first row;
     * when the query returns no cursor, as for a file: URI that no provider serves, the URI's own
     * path is used.
     */
    public final File uriToFile(Uri uri) {
        String srcPath = null;
        //封装了ContentProvider的query
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            srcPath = uri.getPath();
        } else {
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            //最后根据索引值获取图片路径
            srcPath = cursor.getString(index);
        }
        return new File(srcPath);
    }

}
