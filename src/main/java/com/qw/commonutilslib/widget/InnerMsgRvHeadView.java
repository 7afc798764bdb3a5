package com.qw.commonutilslib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qw.commonutilslib.bean.NetBaseResponseBean;

import app.api.ActivityStackManager;
import app.api.ChatCallManager;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.UserManager;
import app.callback.SimpleTask;
import app.device.RxBus;

import io.reactivex.functions.Consumer;

/**
 * 消息列表 RV 的头部 View
 */
public class InnerMsgRvHeadView extends LinearLayout {

    public RelativeLayout customerLayout, helperLayout, recordLayout, billLayout; //  固定条目 客服 小助手
    public TextView customerUnreadView, unreadMsgView; // 未读 数字
    public long unreadMsgCount = 0;

    public InnerMsgRvHeadView(Context context) {
        super(context);
        initView(context);
    }
    public InnerMsgRvHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public final void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(ResourceLayout.inner_msg_rv_head_view, this);
        customerLayout = parent.findViewById(IdRes2.rl_customer);
        customerUnreadView = parent.findViewById(IdRes2.tv_customer_unread_msg_num);
        helperLayout = parent.findViewById(IdRes2.rl_helper);
        unreadMsgView = parent.findViewById(IdRes2.tv_unread_msg_num);
        recordLayout = parent.findViewById(IdRes2.rl_record);
        billLayout = parent.findViewById(IdRes2.rl_bill);

        recordLayout.setVisibility(UserManager.useWebPay ? VISIBLE : GONE);
        billLayout.setVisibility(UserManager.getInstance().getUserInfo().isIsAnchor() ? VISIBLE : GONE);
        if (UserManager.isSecretaryAccount) { // 隐藏 小助手、客服 记录  账单
            helperLayout.setVisibility(GONE);
            customerLayout.setVisibility(GONE);
            recordLayout.setVisibility(GONE);
            billLayout.setVisibility(GONE);
        }
        helperLayout.setOnClickListener(v ->openLittleHelper());
        customerLayout.setOnClickListener(v -> openCustomerChat());
        recordLayout.setOnClickListener(v -> openCallRecord());

        billLayout.setOnClickListener(v -> openBillPage());

        subscribeMsgEvents();
        setTvUnReadMsg(UserManager.helperUnreadCount);
    }
    public void openLittleHelper() {
        try {
            UserManager.helperUnreadCount = 0;
            Activity activity = ActivityStackManager.getInstance().getActivity();
            Class<?> joinGameActivityClass = Class.forName("com.qw.yjlive.LittleHelperActivity");
            activity.startActivity(new Intent(activity, joinGameActivityClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    public void openCustomerChat() {
        long secretaryId = UserManager.getInstance().getSecretaryId();
        Activity activity = ActivityStackManager.getInstance().getActivity();
        ChatCallManager.getInstance().requestCall(activity, secretaryId, String.valueOf(secretaryId),false,ChatCallManager.TYPE_CHAT);
    }
    public void openBillPage() {
        String billUrl = "http://billing.example/app-web/sysUser/allEarningsPage?userId=" + UserManager.getInstance().getUserInfo().getUserId();
        UserManager.getInstance().openWebPage("账单消息", billUrl, "HomeActivity");
    }
    public void openCallRecord() {
        try {
            Class<?> joinGameActivityClass = Class.forName("com.qw.yjlive.CallRecordActivity");
            Activity activity = ActivityStackManager.getInstance().getActivity();
            activity.startActivity(new Intent(activity, joinGameActivityClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void subscribeMsgEvents() {
        //接收消息
        RxBus.getInstance().toObservable(NetBaseResponseBean.class).subscribe(new Consumer<NetBaseResponseBean>() {
            @Override
            public void accept(NetBaseResponseBean baseBean) {
                UserManager.getInstance().postToMain(new SimpleTask() {
                    @Override
                    public void doSomething() {
                        setTvUnReadMsg(UserManager.helperUnreadCount);
                    }
                });
            }
        });
    }
    public void setCustomerUnReadMsg(int msgNum) {
        if (customerUnreadView!=null) {
            String text = msgNum < 99 ? String.valueOf(msgNum) : "99+";
            customerUnreadView.setText(text);
            customerUnreadView.setVisibility(msgNum > 0 ? VISIBLE : GONE);
        }
    }
    public void setTvUnReadMsg(long msgNum) {
        if (unreadMsgView!=null&&unreadMsgCount!=msgNum){
            unreadMsgCount=msgNum;
            String text = msgNum < 99 ? String.valueOf(msgNum) : "99+";
            unreadMsgView.setText(text);
            if (UserManager.getInstance().getUserInfo().isIsAnchor()) unreadMsgView.setVisibility(msgNum == 0 ? GONE : VISIBLE);
        }
    }
}
