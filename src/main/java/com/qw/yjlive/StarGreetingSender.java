package com.qw.yjlive;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import app.api.DialogUtils;
import app.api.UserManager;
import app.api.listener.StarCallback;

import java.util.List;

/**
 * 一键打招呼弹窗(DialogUtils.showStarDialog)的宿主回调。
 * The quick text StarFragment sends goes out as one IM text message to every user still selected
 * in its grid (StarDialogRandomAnchorAdapter keeps that list in UserManager). The server took the
 * price of these greetings in sayHello, so the messages are sent straight through the IM client
 * and not through ChatCostManager, which would charge them again. A template greeting is sent by
 * the server alone, so the template events need nothing here.
 */
public class StarGreetingSender implements StarCallback {

    @Override
    public void onTipsClick() {
        DialogUtils.showGreetingsDialog();
    }

    @Override
    public void onTextSelected(String text) {
        List<RandomAnchorListBean> anchors = UserManager.getInstance().getRandomAnchors();
        UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(text) || anchors == null || userInfo == null) {
            return;
        }
        for (RandomAnchorListBean anchor : anchors) {
            if (!anchor.isSelected()) {
                continue;
            }
            EMMessage message = EMMessage.createTxtSendMessage(text, String.valueOf(anchor.getUserId()));
            message.setChatType(EMMessage.ChatType.Chat);
            message.setAttribute("nickName", userInfo.getNickName());
            message.setAttribute("userNumber", userInfo.getUserNumber());
            message.setAttribute("avatar", userInfo.getAvatar());
            message.setAttribute("userMoney", String.valueOf(userInfo.getCurrencyNumber()));
            message.setAttribute("getGrade", String.valueOf(userInfo.getLevel()));
            message.setAttribute("age", String.valueOf(userInfo.getAge()));
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    @Override
    public void onCloseRequested() {

    }

    @Override
    public void onTemplateSelected(String templateId) {

    }
}
