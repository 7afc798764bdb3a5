/*
 * Lets the user choose male or female, saves the choice on the server and then moves on to the
 * home screen. findView binds the views, draws two round default avatars and wires the listeners.
 * Tapping a row calls selectSex, which stores "0" or "1" in the shared sex field and swaps the
 * check icons. Confirm blocks the button and calls submitSexToServer, which sends that field and,
 * on a "200" reply, saves the result, sets auto_login and calls requestHomeEntry. requestHomeEntry
 * opens HomeActivity once the user detail has loaded.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.EditUserInfoResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserInfoRequestBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.home.HomeActivity;

import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.UserManager;
import app.device.CircleImageTransformation;
import app.api.callback.DataCallback;
import app.util.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * 性别选择
 */

public class SexSelectActivity extends BaseActivity {

    public LinearLayout lySexMale;
    public LinearLayout lySexFemale;
    public ImageView ivSexMale;
    public ImageView ivSexFemale;
    public Button btnConfirm;
    /**
     * Starts at "0", so confirming without tapping either row submits "0" (male, per the request
     * comment).
     */
    public String sex = "0";
    public ImageView ivSexMaleOpen;
    public ImageView ivSexFemaleOpen;
    public TextView tvSexMaleTime;
    public TextView tvSexFemaleTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sex_select;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void findView(View v) {
        lySexMale = v.findViewById(R.id.ll_sex_male);
        lySexFemale = v.findViewById(R.id.ll_sex_female);
        ivSexMale = v.findViewById(R.id.iv_sex_male);
        ivSexFemale = v.findViewById(R.id.iv_sex_female);
        ivSexMaleOpen = v.findViewById(R.id.iv_sex_male_open);
        ivSexFemaleOpen = v.findViewById(R.id.iv_sex_female_open);
        tvSexMaleTime = v.findViewById(R.id.tv_sex_male_time);
        tvSexFemaleTime = v.findViewById(R.id.tv_sex_female_time);
        btnConfirm = v.findViewById(R.id.btn_confirm);


        // Both avatars come from another module's R class and are cropped to circles before being
        // placed in the avatar views.
        picasso.load(com.sdk.keepbackground.R.drawable.icon_default_man)
                .transform(new CircleImageTransformation())
                .into(ivSexMale);
        picasso.load(com.sdk.keepbackground.R.drawable.icon_default_woman)
                .transform(new CircleImageTransformation())
                .into(ivSexFemale);
        // Listeners are attached only after every field above is bound, since selectSex and the
        // confirm handler read these views.
        initListeners();
    }

    public final void initListeners(){
        lySexMale.setOnClickListener(v -> selectSex(true));
        lySexFemale.setOnClickListener(v -> selectSex(false));
        btnConfirm.setOnClickListener(v -> {
            // The button is made non-clickable first so repeated taps cannot send several
            // requests. It becomes clickable again in onError, in onComplete or in the
            // requestHomeEntry callbacks.
            setConfirmClickable(false);
            submitSexToServer();
        });
    }

    /**
     * 设置确定按钮是否可以点击
     * @param enable 是否可以点击
     */
    public final void setConfirmClickable(boolean enable) {
        // The null check covers calls made before findView has bound the button.
        if (btnConfirm != null) {
            btnConfirm.setClickable(enable);
        }
    }

    /**
     * 设置选与不选图标
     * @param sexView 图标View
     * @param selected 是否选中
     */
    public final void setSexIcon(@NonNull ImageView sexView, boolean selected) {
        sexView.setImageResource(selected ? R.drawable.ic_sex_selected : R.drawable.ic_sex_unselected);
    }

    /**
     * 设置文本样式，当前不做处理
     *
     * @param timeView 文本 View
     * @param selected 是否选中
     */
    public final void setSexLabel(@NonNull TextView timeView, boolean selected) {
    }

    /**
     * 性别选择
     * @param selectedSex true：男   false：女
     */
    public final void selectSex(boolean selectedSex) {
        // true maps to "0" and false to "1". Tapping the female row calls selectSex(false), which
        // sets sex to "1", gives ivSexFemaleOpen the selected icon and gives ivSexMaleOpen the
        // unselected one.
        sex = selectedSex ? "0" : "1";
        setSexIcon(ivSexMaleOpen, selectedSex);
        setSexIcon(ivSexFemaleOpen, !selectedSex);

        // setSexLabel has an empty body, so these two calls currently change nothing.
        setSexLabel(tvSexMaleTime, selectedSex);
        setSexLabel(tvSexFemaleTime, !selectedSex);
    }

    @Override
    public void finishActivity() {
        // Both this and the back key open LoginActivity instead of returning to whatever screen
        // came before.
        goToActivity(LoginActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK) {
            goToActivity(LoginActivity.class);
            finish();
            // Returning true consumes the back press, so the default back handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交性别
     */
    public final void submitSexToServer() {
        // The loading view shown here is dismissed on success, on error or on completion.
        showLoading();
        UserInfoRequestBean requestBean = new UserInfoRequestBean();
        requestBean.setSex(sex);//0 男；1 女
        // The request carries the stored user token. It runs on the IO scheduler, and its result
        // is delivered on the main thread because the handlers touch views.
        ApiClient.getApiService().editUserInfo(UserManager.getInstance().getUserToken(),
                        requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<NetBaseResponseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<NetBaseResponseBean> netBaseResponseBeanResponse) {
                        if (netBaseResponseBeanResponse != null) {
                            NetBaseResponseBean body = netBaseResponseBeanResponse.body();
                            if (body != null) {
                                // The code is compared as text with "200". A null response, a null
                                // body or any other code does nothing here and leaves cleanup to
                                // onComplete.
                                if (TextUtils.equals(body.getCode(), String.valueOf(200))) {
                                    if (body.getData() != null) {
                                        // The data object's toString text is parsed by JsonUtils,
                                        // and a null parse result skips the save.
                                        EditUserInfoResultBean resultBean = JsonUtils.fromJson(body.getData().toString(), EditUserInfoResultBean.class);
                                        if (resultBean != null) {
                                            UserManager.getInstance().setEditUserInfo(resultBean);
                                        }
                                    }
                                    // Setting auto_login makes SplashActivity's checkLoginState,
                                    // on a later start, load the user detail instead of opening
                                    // the login chooser.
                                    PrefsStore.getDefault().putBoolean("auto_login", true);
                                    // Keeps the cached user info in step with the value just sent.
                                    UserManager.getInstance().getUserInfo().setSex(sex);
                                    dismissLoading();
                                    requestHomeEntry();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enables confirm after a failed request so the user can try again.
                        setConfirmClickable(true);
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onNext for this single reply, so the button is
                        // clickable again while requestHomeEntry may still be loading.
                        setConfirmClickable(true);
                        dismissLoading();
                    }
                });

    }

    /**
     * 请求后台进入首页
     */
    public final void requestHomeEntry() {
        // The loaded detail is not read here; any result opens HomeActivity.
        httpClient.loadUserDetail(new DataCallback() {
            @Override
            public void onResult(NetBaseResponseBean bean) {
                Intent intent = new Intent(SexSelectActivity.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the existing task, so pressing back on
                // the home screen cannot return here or to the login screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                setConfirmClickable(true);
            }

            @Override
            public void onMessage(String message) {
                // On a failure message only the button is re-enabled, and the user stays on this
                // screen.
                setConfirmClickable(true);
            }
        });
    }
}
