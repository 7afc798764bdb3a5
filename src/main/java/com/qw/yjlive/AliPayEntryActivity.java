/*
 * Shows the result of a payment and lets the user leave it. onCreate reads the boolean extra
 * "a_li_play_result", and showResult switches the image, title and description between the success
 * and failure texts. The button either opens HomeActivity first or only closes the screen,
 * depending on the shared UserManager.payOpenedFromCall flag. Both the button and onDestroy reset
 * that flag to false.
 */
package com.qw.yjlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeActivity;

import app.api.UserManager;
import app.api.listener.ClickAction;

public class AliPayEntryActivity extends Activity {

    private ImageView image;
    private TextView title,desc,content;
    private Button button;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_result);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        button = findViewById(R.id.bt_change);
        content = findViewById(R.id.tv_content);

        button.setOnClickListener(new ClickAction(){
            @Override
            public void onAction() {
                // When UserManager.payOpenedFromCall is set, the button only closes this screen.
                // Otherwise HomeActivity is opened first with extra_bundle 5. The flag is cleared
                // in both cases.
                if(!UserManager.payOpenedFromCall){
                    Intent intent = new Intent(AliPayEntryActivity.this, HomeActivity.class);
                    intent.putExtra("extra_bundle", 5);
                    startActivity(intent);
                }
                UserManager.payOpenedFromCall = false;
                finish();
            }
        });
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = "提示：如遇到充值不到账等相关问题,请联系客服。";
        builder.append(text);

        content.setText(builder);


        // A missing extra reads as false, so the failure texts are shown unless the caller passed
        // true.
        boolean isSuccess = getIntent().getBooleanExtra("a_li_play_result",false);
        showResult(isSuccess);
    }
    private void showResult(boolean success){
        image.setImageResource(success ? R.mipmap.iv_pay_success : R.mipmap.iv_pay_false);
        title.setText(success ? "购买成功" : "购买失败");
        desc.setText(success ? "购买成功，快去与女神亲密互动吧~" : "抱歉，您的钱包余额不足...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting here too covers leaving by the back key without pressing the button, so the
        // flag does not carry over to the next result screen.
        UserManager.payOpenedFromCall = false;
    }
}
