/*
 * Robolectric tests of the 消息 tab in HomeActivity. Messages from other users are delivered into
 * the IM client with MsgTestSupport, and the conversation rows are read from EaseConversationList
 * as "a|b|…|" texts. awaitImSignIn comes before any delivery, since deliver asserts that the
 * client accepted the message. deliver also waits past each message's timestamp, so messages
 * delivered later are newer and the order of the rows is fixed.
 */
package com.qw.yjlive.home.fragment.msg;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.awaitImSignIn;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.deliver;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.positionOf;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.rowAt;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.rowTexts;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.textFrom;
import static com.qw.yjlive.mine_setting.MineTestSupport.follow;
import static com.qw.yjlive.mine_setting.MineTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.qw.yjlive.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.ChatCallManager;
import app.api.UserManager;
import backend.BackendServer;
import backend.User;

/** 消息 tab: the conversations with their unread counts, opening and deleting one, the follows. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {

    @Before
    public void setUp() {
        // The backend is started fresh before each test.
        startBackend();
        // The peer kept from an earlier test would stand for a user of the same id here.
        ChatCallManager.getInstance().setUserInfo(null);
    }

    @Test
    public void conversationsShowUnreadCountsOpenTheChatAndDelete() throws Exception {
        User me = newUser("0", "阿明", 26);
        User xue = newUser("1", "小雪", 22);
        User yu = newUser("1", "小雨", 23);
        synchronized (BackendServer.store()) {
            // Both senders are anchors; xue is also followed so the 关注 tab has one row.
            xue.isAnchor = true;
            yu.isAnchor = true;
        }
        signInApp(me);
        follow(UserManager.getInstance().getUserToken(), xue);

        HomeActivity home = startHome(HomeActivity.TAB_MSG).get();
        awaitImSignIn();
        // Delivery order makes yu's "晚上有空吗" the newest message, so 小雨's row comes first with 2
        // unread, 小雪's follows with 1, and the tab badge sums them to 3.
        deliver(textFrom(xue, "你好呀"));
        deliver(textFrom(yu, "在吗"));
        deliver(textFrom(yu, "晚上有空吗"));

        EaseConversationList list = home.findViewById(R.id.list);
        idleUntil("two conversations", () -> rowTexts(list).size() == 2);
        List<String> rows = rowTexts(list);
        // Newest first: the name from the messages' profile, the newest message, the unread count.
        assertTrue(rows.get(0), rows.get(0).startsWith("小雨|") && rows.get(0).contains("|晚上有空吗|2|"));
        assertTrue(rows.get(1), rows.get(1).startsWith("小雪|") && rows.get(1).contains("|你好呀|1|"));
        TextView badge = home.findViewById(R.id.tv_home_tab_msg_unread);
        assertEquals("3", badge.getText().toString());

        // A row opens the chat with that user.
        int xuePosition = positionOf(list, "小雪");
        // A ListView item click needs the row view, its position and its item id, so all three are
        // passed.
        list.performItemClick(rowAt(list, xuePosition), xuePosition, list.getItemIdAtPosition(xuePosition));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(xue.userId), chat.getStringExtra("userId"));

        // The row's delete button removes the conversation and its unread messages.
        rowAt(list, positionOf(list, "小雨")).findViewById(R.id.tv_delete).performClick();
        // Deleting 小雨's conversation removes its 2 unread messages, so the badge drops from 3 to
        // 1.
        idleUntil("one conversation left", () -> rowTexts(list).size() == 1);
        // The conversation is gone from the IM client itself, not only from the list, while 小雪's
        // remains.
        assertNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(yu.userId)));
        assertNotNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(xue.userId)));
        assertEquals("1", badge.getText().toString());

        // 关注: the users the server says I follow; a row opens the chat with that user.
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Tab 1 is 关注; its list is loaded from the server and holds only 小雪.
        tabs.getTabAt(1).select();
        RecyclerView follows = home.findViewById(R.id.rv_list);
        idleUntil("follows listed", () -> follows.getAdapter() != null && follows.getAdapter().getItemCount() == 1);
        View followed = row(follows, "小雪");
        // The follow row's item view opens the chat with that user's id as the userId extra.
        followed.findViewById(R.id.liv_msg_attention_item).performClick();
        Intent followChat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), followChat.getComponent().getClassName());
        assertEquals(String.valueOf(xue.userId), followChat.getStringExtra("userId"));
    }

    /** 在线客服 opens the chat with the service account, the user's secretaryId, and a text goes to it free. */
    @Test
    public void customerServiceOpensTheServiceChatAndTakesAText() throws Exception {
        User me = newUser("0", "阿明", 26); // no coins
        signInApp(me);
        HomeActivity home = startHome(HomeActivity.TAB_MSG).get();
        awaitImSignIn();

        // The customer-service entry opens a chat keyed by the user's secretaryId, a user the
        // backend names 在线客服.
        home.findViewById(R.id.rl_customer).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        String service = intent.getStringExtra("userId");
        synchronized (BackendServer.store()) {
            assertEquals("在线客服", BackendServer.store().user(me.secretaryId).nickName);
        }
        assertEquals(String.valueOf(me.secretaryId), service);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The chat fragment is attached asynchronously, so the input and send button are used only
        // after it and the message list exist.
        idleUntil("chat shown", () -> chat.chatFragment != null && chat.findViewById(R.id.list) != null);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("怎么提现");
        chat.findViewById(R.id.btn_send).performClick();
        // Success is the conversation under the service id ending with the typed text, sent
        // although the user holds no coins.
        idleUntil("text sent", () -> {
            EMConversation c = EMClient.getInstance().chatManager().getConversation(service);
            return c != null && c.getLastMessage() != null
                    && "怎么提现".equals(((EMTextMessageBody) c.getLastMessage().getBody()).getMessage());
        });
    }
}
