/*
 * Collects an account and submits an exchange (withdrawal) request. findView reads these values
 * from the intent into fields: the exchange id, the type, the display name, the ingot cost and,
 * for type "2" only, the draw amount. submitExchange later reads those fields to build
 * AnchorDrawMoneyRequestBean. loadData fetches the user's real name and ID card number for
 * display. The submit result appears in a DialogUtils dialog; the loading indicator opens before
 * the request and closes in its callbacks.
 */
package com.qw.yjlive;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.AnchorDrawMoneyRequestBean;
import com.qw.commonutilslib.bean.AnchorDrawmoneyInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.LogUtils;
import app.api.ToastUtils;

import java.text.MessageFormat;

public class AliPayResultActivity extends BaseActivity {

    private long exchangeId;
    private int drawMoney;
    private String drawType;
    private EditText et_recharge_account;
    private TextView realName,idCard,exchangeNumber,ingotNumber,resultTip;
    private Button submitButton;

    /**
     * A null exchangeName shows as the text "null", since MessageFormat prints null arguments that
     * way.
     */
    private void setExchangeNum(Object market) {
        String city = MessageFormat.format("{0}", market);
        exchangeNumber.setText(city);
    }

    /**
     * The ingot count arrives here as an Integer, so MessageFormat applies number grouping: 1500
     * becomes "(消耗元宝：1,500)" in a locale that groups with commas.
     */
    private void setIngotCount(Object market) {
        String motion = MessageFormat.format("(消耗元宝：{0})", market);
        ingotNumber.setText(motion);
    }

    @Override
    public void findView(View view) {
        et_recharge_account = view.findViewById(R.id.et_recharge_account);
        realName = view.findViewById(R.id.tv_real_name);
        idCard = view.findViewById(R.id.tv_id_card);

        exchangeNumber = view.findViewById(R.id.tv_exchange_num);
        ingotNumber = view.findViewById(R.id.tv_ingot_count);
        submitButton = view.findViewById(R.id.btn_exchange);

        resultTip = view.findViewById(R.id.tv_result_tip);


        submitButton.setOnClickListener(this);
        showRedTip();

        Intent intent = getIntent();
        if (intent != null){
            // Missing extras leave exchangeId at 0, drawType null and the ingot count at 0.
            exchangeId = intent.getLongExtra("exchange_id", 0);
            drawType = intent.getStringExtra("type");
            String  exchangeName = intent.getStringExtra("exchangeName");
            int exchangeIngotNumber = intent.getIntExtra("exchangeIngotNumber",0);
            // drawMoney is filled only for type "2"; for any other type it keeps its default 0.
            if(TextUtils.equals("2",drawType)){
                drawMoney = intent.getIntExtra("exchange_draw_money", 0);
            }
            setExchangeNum(exchangeName);
            setIngotCount(exchangeIngotNumber);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == submitButton){
            submitExchange();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ali_play_result_layout;
    }

    @Override
    public void loadData() {
        httpClient.getDrawMoneyInfo(new ApiClient.ResultCallback<NetBaseResponseBean<AnchorDrawmoneyInfoBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<AnchorDrawmoneyInfoBean> t) {
                fillDrawInfo(t);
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

    /**
     * 提交兑换
     */
    private void submitExchange() {
        showLoading();
        String account = getTrimmedText(et_recharge_account);
        AnchorDrawMoneyRequestBean params = new AnchorDrawMoneyRequestBean();
        // Type "1" omits drawMoney from the request. Every other type, including null, sends the
        // field, which is 0 unless findView read it for type "2".
        if(!TextUtils.equals("1",drawType)){ params.setDrawMoney(drawMoney);}
        params.setRechargeAccount(account);
        params.setExchangeId(exchangeId);
        params.setRechargeType("2");
        params.setType(drawType);
        httpClient.requestDrawMoney(params, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean t) {
                // On success the response is logged as JSON and the success dialog is shown; the
                // loading indicator is closed in onComplete.
                LogUtils.log(new Gson().toJson(t));
                DialogUtils.showWithdrawResultDialog(true);
            }

            @Override
            public void onError(String errorMsg) {
                // Loading is dismissed here as well as in onComplete, so the error path closes it
                // without relying on onComplete.
                dismissLoading();
                DialogUtils.showWithdrawResultDialog(false);
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });

    }

    private void showRedTip() {
        String text = getResources().getString(R.string.ali_play_result_tip);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        {
            int highlighColor = Color.parseColor("#FC5B62");
            // Offsets 42 to 55 (13 characters) are fixed positions in the ali_play_result_tip
            // string. The string must have at least 55 characters or setSpan throws
            // IndexOutOfBoundsException, and changing the text means moving these offsets.
            int highlighStart = 42;
            int highlighEnd = highlighStart + 13;
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the highlight
            // colour too.
            builder.setSpan(new ForegroundColorSpan(highlighColor), highlighStart, highlighEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        }

        resultTip.setText(builder);
    }

    private void fillDrawInfo(NetBaseResponseBean<AnchorDrawmoneyInfoBean> t) {
        AnchorDrawmoneyInfoBean infoBean = t.getData();
        String tvIdCard = infoBean.getIdCard();
        String tvRealName = infoBean.getUserName();
        realName.setText(tvRealName);
        idCard.setText(tvIdCard);
    }


    /**
     * Returns an empty string for a null field, so the request always gets a non-null account.
     */
    private String getTrimmedText(EditText editText) {
        if(editText != null){
            return editText.getText().toString().trim();
        }
        return "";
    }
}
