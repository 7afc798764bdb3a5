/*
 * Anchor verification checklist: each row opens a screen where one requirement is completed, and
 * submit sends the application once all are met. Opening a row sets needsRefresh, so the next
 * onResume reloads user details and the verification status. applyAuthResult then writes each
 * row's text and colour and sets the done flags that submit checks. The invite code row is edited
 * in ModifyNickName, and its result comes back through onActivityResult into the row text, which
 * submit reads as the code to send. Row colours come from setStatusColor, which maps the codes 101
 * to 104 onto three colours.
 */
package com.qw.yjlive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.bean.AnchorAuthenticationAddRequestBean;
import com.qw.commonutilslib.bean.AnchorAuthenticationResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.yjlive.login.PhoneLoginActivity;
import com.qw.yjlive.mine_setting.MineAlbumActivity;
import com.qw.yjlive.mine_setting.MineSettingActivity;
import com.qw.yjlive.mine_setting.ModifyNickName;
import com.qw.yjlive.mine_setting.ModifyPersonalInfoActivity;
import com.qw.yjlive.mine_setting.RealNameAuthenticationActivity;
import com.qw.yjlive.mine_setting.VideoAuthActivity;

import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.api.callback.DataCallback;
import app.api.listener.DialogClickListener;

/**
 * 主播认证页
 */
public class AnchorAuthenticationActivity extends BaseActivity {


    /**
     * Row views; onClick tells them apart by reference, so each must be the same view registered
     * in setClickListeners.
     */
    private ListItemView personalInfoItem, phoneItem, albumItem, realNameItem, videoAuthItem, inviteCodeItem;
    private Button submitButton;
    /**
     * Starts true so the first onResume loads the status; each row opener sets it again before
     * leaving.
     */
    private boolean needsRefresh = true;

    /**
     * Null until the first status load succeeds; submit ignores taps until then.
     */
    private AnchorAuthenticationResultBean authResult;

    /**
     * Generated once when the class is initialised and matched in onActivityResult to pick out the
     * invite code editor's reply.
     */
    private static final int REQUEST_CODE_MODIFY_NAME = EasyPermissions.generateRequestCode();

    @Override
    public void findView(View view) {
        NiceImageView logoImage = view.findViewById(R.id.iv_header);
        personalInfoItem = view.findViewById(R.id.user_info_Item);
        phoneItem = view.findViewById(R.id.phone_item);
        albumItem = view.findViewById(R.id.album_item);
        realNameItem = view.findViewById(R.id.real_name_item);
        videoAuthItem = view.findViewById(R.id.video_auth_item);
        submitButton = view.findViewById(R.id.btn_confirm);
        inviteCodeItem = view.findViewById(R.id.invite_code_item);

        setAlbumTitle();

        setClickListeners(personalInfoItem, phoneItem, albumItem, realNameItem, videoAuthItem, submitButton, inviteCodeItem);
    }

    /**
     * Set by applyAuthResult, except unionDone, which submit recomputes; submit requires all five
     * to be true.
     */
    private boolean userInfoDone = false;
    private boolean albumDone = false;
    private boolean realNameDone = false;
    private boolean videoAuthDone = false;

    private boolean unionDone = false;

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the invite code editor updates the row; cancelling keeps the
        // previous code.
        if (requestCode == REQUEST_CODE_MODIFY_NAME && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("modifyName");
                inviteCodeItem.setRightTitleStr(result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == personalInfoItem) {
            openPersonalInfo();
        } else if (v == phoneItem) {
            openPhoneLogin();
        } else if (v == albumItem) {
            openAlbum();
        } else if (v == realNameItem) {
            openRealName();
        } else if (v == videoAuthItem) {
            openVideoAuth();
        } else if (v == submitButton) {
            submit();
        } else if (v == inviteCodeItem) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_title", "邀请码");
            // The current code is passed along so the editor starts from it.
            bundle.putString("modifyName", inviteCodeItem.getRightTitleStr());
            goToActivityForResultWithBundle(ModifyNickName.class, bundle, REQUEST_CODE_MODIFY_NAME);
        }
    }

    private void setAlbumTitle() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The first 4 characters "完善相册" keep the row's style. The span from index 4 to the end
        // covers "(至少4张)", drawn at 10dp (the true flag means dip) in gray.
        String text = "完善相册(至少4张)";
        builder.append(text);
        int textSize = 10;
        builder.setSpan(new AbsoluteSizeSpan(textSize, true), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#8f8d99")), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        albumItem.setLeftTitle(builder);
    }

    private void openAlbum() {
        needsRefresh = true;
        goToActivity(MineAlbumActivity.class);
    }

    private void openRealName() {
        needsRefresh = true;
        goToActivity(RealNameAuthenticationActivity.class);
    }

    private void openPhoneLogin() {
        needsRefresh = true;
        // Opened as from the settings, the phone screen binds the number to this account instead
        // of signing in anew.
        Bundle bundle = new Bundle();
        bundle.putString("extra_from", MineSettingActivity.class.getSimpleName());
        goToActivityWithBundle(PhoneLoginActivity.class, bundle);
    }

    private void openVideoAuth() {
        needsRefresh = true;
        goToActivity(VideoAuthActivity.class);
    }

    private void openPersonalInfo() {
        needsRefresh = true;
        goToActivity(ModifyPersonalInfoActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.anchor_auth_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per return from a row screen rather than on every resume. The loadUserDetail
        // result is ignored here, and loadAuthInfo fills the rows.
        if (needsRefresh) {
            ApiClient.getInstance().loadUserDetail(new DataCallback() {
                @Override
                public void onResult(NetBaseResponseBean t) {

                }

                @Override
                public void onMessage(String errorMsg) {

                }
            });
            loadAuthInfo();
            // Cleared right after the requests start, not on success, so a failed load is not
            // retried until another row is opened.
            needsRefresh = false;
        }
    }

    /**
     * 提交审核
     */
    private void submit() {
        if (authResult == null) {
            return;
        }
        // Recomputed from the displayed code at submit time because the user can edit it after
        // loading. Any non-empty text counts, except the "未通过" label set by applyAuthResult.
        String shownCode = inviteCodeItem.getRightTitleStr();
        unionDone = !TextUtils.isEmpty(shownCode) && !TextUtils.equals("未通过", shownCode);
        // The phone row has no flag here, so a missing phone binding does not block submission.
        if (userInfoDone && albumDone && realNameDone && unionDone && videoAuthDone) {
            showLoading();
            AnchorAuthenticationAddRequestBean params = new AnchorAuthenticationAddRequestBean();
            // Sends the row text, which is whatever applyAuthResult or the editor last set.
            params.setUnionNumber(inviteCodeItem.getRightTitleStr());
            httpClient.submitAnchorAuth(params, new ApiClient.ResultCallback<NetBaseResponseBean>() {
                @Override
                public void onNext(@NonNull NetBaseResponseBean t) {
                    dismissLoading();
                    finish();
                }

                @Override
                public void onError(String errorMsg) {
                    dismissLoading();
                    // Any failure shows this fixed invite code prompt instead of errorMsg.
                    ToastUtils.showToast(" 请输入邀请码");
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastUtils.showToast("请填写完所有资料后再提交审核");
        }
    }

    private void loadAuthInfo() {
        httpClient.getAnchorAuthResult(new ApiClient.ResultCallback<NetBaseResponseBean<AnchorAuthenticationResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<AnchorAuthenticationResultBean> t) {
                applyAuthResult(t);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void applyAuthResult(NetBaseResponseBean<AnchorAuthenticationResultBean> t) {
        authResult = t.getData();
        userInfoDone = authResult.isIsUserInfo();
        personalInfoItem.setRightTitleStr(userInfoDone ? "已完成" : "未完成");
        // Status codes passed to setStatusColor: 101 and 104 give pink, 103 gives orange, and 102
        // or anything else gives gray.
        setStatusColor(personalInfoItem, userInfoDone ? 102 : 101);
        String phone = UserManager.getInstance().getUserInfo().getPhonenumber();
        // Once the account has a phone number, the row stops reacting to taps, so the number
        // cannot be rebound from here.
        if (!TextUtils.isEmpty(phone)) {
            phoneItem.setClickable(false);
        }
        boolean bindPhoneNumber = authResult.isIsPhone();
        // A bound phone shows the number from UserManager rather than a status word.
        phoneItem.setRightTitleStr(bindPhoneNumber ? phone : "未完成");
        setStatusColor(phoneItem, bindPhoneNumber ? 102 : 101);
        // Four or more album items count as done; 3 leaves the row at "未完成", matching the "(至少4张)"
        // hint.
        albumDone = authResult.getUserAlbumAuthCount() >= 4;
        albumItem.setRightTitleStr(albumDone ? "已完成" : "未完成");
        setStatusColor(albumItem, albumDone ? 102 : 101);
        String isRealName = authResult.isIsRealname();
        // Only "1" counts as done. "0" and "2" get their own text, and any other value leaves the
        // row as it was.
        realNameDone = TextUtils.equals("1", isRealName);
        if (TextUtils.equals("0", isRealName)) {
            realNameItem.setRightTitleStr("未完成");
            setStatusColor(realNameItem, 104);
        } else if (TextUtils.equals("1", isRealName)) {
            realNameItem.setRightTitleStr("已完成");
            setStatusColor(realNameItem, 102);
        } else if (TextUtils.equals("2", isRealName)) {
            realNameItem.setRightTitleStr("未通过");
            setStatusColor(realNameItem, 103);
        }
        String auditAuthStatus = authResult.getIsUserVideoAuth();
        // Both "0" (under review) and "1" count as done, so a video still in review does not block
        // submission; "2" or an empty value does.
        videoAuthDone = TextUtils.equals("0", auditAuthStatus) || TextUtils.equals("1", auditAuthStatus);
        if (TextUtils.isEmpty(auditAuthStatus)) {
            videoAuthItem.setRightTitleStr("未完成");
            setStatusColor(videoAuthItem, 104);
        } else if (TextUtils.equals("0", auditAuthStatus)) {
            videoAuthItem.setRightTitleStr("审核中");
            setStatusColor(videoAuthItem, 104);
        } else if (TextUtils.equals("1", auditAuthStatus)) {
            videoAuthItem.setRightTitleStr("已完成");
            setStatusColor(videoAuthItem, 102);
        } else if (TextUtils.equals("2", auditAuthStatus)) {
            videoAuthItem.setRightTitleStr("未通过");
            setStatusColor(videoAuthItem, 103);
        }
        AnchorAuthenticationResultBean.UserAnchorAuthVoBean infoBean = authResult.getUserAnchorAuthVo();
        // Without an anchor record the code row is blank, which submit treats as not done. In that
        // case the submit button and the row's clickability are left unchanged.
        if (infoBean == null) {
            inviteCodeItem.setRightTitleStr("");
            setStatusColor(inviteCodeItem, 104);
        } else {
            String remark = infoBean.getRemark();
            if (TextUtils.isEmpty(remark)) {
                inviteCodeItem.setRightTitleStr("");
            } else {
                long unionId = infoBean.getUnionId();
                // A non-empty remark with union id 0 shows "未通过" instead of the code; submit
                // excludes that label, so submission stays blocked until a new code is set.
                if (unionId == 0) {
                    inviteCodeItem.setRightTitleStr("未通过");
                    setStatusColor(inviteCodeItem, 103);
                } else {
                    inviteCodeItem.setRightTitleStr(remark);
                    setStatusColor(inviteCodeItem, 102);
                }
            }
            String status = infoBean.getStatus();
            // Status "2" is the only one that shows the submit button and, below, keeps the invite
            // code row editable. Every other status hides the button and locks the row.
            submitButton.setVisibility(TextUtils.equals("2", status) ? View.VISIBLE : View.GONE);
            //否则都为无法修改禁止访问不可点击
            inviteCodeItem.setClickable(false);
            // Statuses "0" and "2" also pop up a notice each time the status loads; other statuses
            // show none.
            if (TextUtils.equals("0", status)) {
                showReviewTip(0);
            } else if (TextUtils.equals("2", status)) {
                showReviewTip(2);
                inviteCodeItem.setClickable(true);
            }
        }
    }

    private void setStatusColor(@NonNull ListItemView item, int state) {
        int colorId = -1;
        // 101 and 104 map to pink, 103 to orange and every other value to gray, so colorId never
        // stays at -1.
        if(state == 101 || state == 104){
            colorId = R.color.base_color_pink_10;
        } else if(state == 103){
            colorId = R.color.base_color_FFA200;
        }else {
            colorId = R.color.base_color_gray_29;
        }
        int color = getResources().getColor(colorId);
        item.setRightColor(color);
    }

    /**
     * 0审核中
     * 2拒绝
     */
    private void showReviewTip(int state) {
        String content = "";
        if (state == 0) {
            content = "您的资料已提交审核，2-3个工作日完成审核！";
        } else if (state == 2) {
            content = "您的主播认证未通过，请重新提交资料审核！";
        } else {
            // Other states return without showing anything.
            return;
        }
        // Both button callbacks are empty; the dialog only shows the notice.
        DialogUtils.showConfirmDialog(content, "", "我知道了", new DialogClickListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {

            }
        });
    }
}
