package com.qw.yjlive.home.fragment.msg;

import static com.qw.yjlive.home.HomeTestSupport.collectTexts;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.User;

/**
 * What the message tab and chat tests share: messages that other users' devices send to the
 * signed-in user (delivered through the IM stand-in) and the rows of list views.
 */
public final class MsgTestSupport {

    private MsgTestSupport() {
    }

    /** Waits until the app is signed in to IM (the screens after sign-in connect it). */
    public static void awaitImSignIn() throws Exception {
        idleUntil("IM signed in", () -> EMClient.getInstance().getCurrentUser() != null);
    }

    /**
     * A text message from the user's device to the signed-in user, carrying the sender's profile as
     * the app sends it (EaseCommonUtils.setUserProfile).
     */
    public static EMMessage textFrom(User from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setFrom(String.valueOf(from.userId));
        withProfile(message, from);
        return message;
    }

    /** The sender's profile attributes, as the sending app puts them on each message. */
    public static EMMessage withProfile(EMMessage message, User from) {
        synchronized (BackendServer.store()) {
            message.setAttribute("nickName", from.nickName);
            message.setAttribute("userNumber", from.userNumber);
            message.setAttribute("avatar", from.avatar == null ? "" : from.avatar);
            message.setAttribute("userMoney", String.valueOf(from.currencyNumber));
            message.setAttribute("getGrade", from.level);
            message.setAttribute("age", String.valueOf(from.age));
            message.setAttribute("is_voice_call", false);
            message.setAttribute("is_video_call", false);
        }
        return message;
    }

    /** Delivers a message to the signed-in user; a message made after this one is stamped later. */
    public static void deliver(EMMessage message) throws InterruptedException {
        assertTrue("IM not signed in", EMClient.getInstance().chatManager().receiveMessage(message));
        while (System.currentTimeMillis() <= message.getMsgTime()) {
            Thread.sleep(1);
        }
    }

    /** Lays the list out and returns its rows after the header rows, each as its visible texts "a|b|". */
    public static List<String> rowTexts(ListView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        int headers = list.getHeaderViewsCount();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getFirstVisiblePosition() + i < headers) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            collectTexts(list.getChildAt(i), sb);
            rows.add(sb.toString());
        }
        return rows;
    }

    /** The list position of the (laid out) row showing this text; -1 when there is none. */
    public static int positionOf(ListView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collectTexts(list.getChildAt(i), sb);
            if (("|" + sb).contains("|" + text + "|")) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** The row view at a list position (laid out). */
    public static View rowAt(ListView list, int position) {
        layout(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }
}
