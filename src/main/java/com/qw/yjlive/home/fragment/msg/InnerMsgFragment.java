/*
 * Extends the Hyphenate conversation list with an extra network-error row, automatic reconnect, a
 * delete context menu and taps that open chats. setUpView registers the list for the context menu
 * and installs the tap and delete-button listeners. Both the menu and the delete button end in
 * deleteConversation, which removes the conversation from the chat SDK, drops its invite records
 * and refreshes the list. Scroll state that the base class reports through addScrollCall is passed
 * on to an optional ScrollListener. initView creates errorMsgView, so it must run before
 * onConnectionDisconnected.
 */
package com.qw.yjlive.home.fragment.msg;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseConversationAdapter;
import com.hyphenate.easeui.hx.HxManager;
import com.hyphenate.easeui.hx.InviteMessgeDao;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;

import app.api.ChatCallManager;
import app.common.api.listener.UnreadCountListener;

public class InnerMsgFragment extends EaseConversationListFragment {

    /**
     * Stays null until setScrollListener is called; until then, addScrollCall does nothing.
     */
    public ScrollListener scrollListener;

    public interface ScrollListener {
        void onScroll(boolean isScrollIdle);
    }

    @Override
    public void addScrollCall(boolean isScrollIdle) {
        if (scrollListener != null) {
            scrollListener.onScroll(isScrollIdle);
        }
    }

    public TextView errorMsgView;

    @Override
    public void initView() {
        super.initView();
        //新添加一个错误提示行
        View msgView = LinearLayout.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        // errorItemContainer comes from the base class; the added row holds errorMsgView, which
        // the disconnect handler writes to.
        errorItemContainer.addView(msgView);
        errorMsgView = msgView.findViewById(R.id.tv_connect_errormsg);


    }

    @Override
    public void onConnectionDisconnected() {
        super.onConnectionDisconnected();

        // With a network available it reconnects instead of showing text. Only when offline is the
        // no-network message set.
        if (NetUtils.hasNetwork(getActivity())) {
            //当网络连接时
            //自动重连
            HxManager.getInstance().connectHx(getActivity());
        } else {
            errorMsgView.setText(R.string.the_current_network);
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the delete_message item removes the messages too. Any other item still deletes the
        // conversation, but with deleteMessages false.
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
        } else {
            item.getItemId();
        }
        // The position comes from the AdapterContextMenuInfo that exists because setUpView
        // registered the list for context menus.
        deleteConversation(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position, deleteMessage);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public void setUpView() {
        super.setUpView();
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入聊天页面
                EMConversation conversation = conversationListView.getItem(position);
                if (conversation == null) {
                    return;
                }
                String username = conversation.conversationId();
                // The conversation id is the peer's user name, so tapping your own conversation
                // shows a toast instead of opening a chat.
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else {
                    // start chat acitivity
                    if (!conversation.isGroup()) {
                        // Only single chats open; group conversations are ignored. The id is
                        // parsed as a number, e.g. "1024" becomes 1024L, so a non-numeric id would
                        // throw NumberFormatException.
                        ChatCallManager.getInstance().requestCall(getActivity(), Long.parseLong(username), username, false, ChatCallManager.TYPE_CHAT);
                    }
                }
            }
        });
        conversationListView.setItemDeleteClickListener(new EaseConversationAdapter.ItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(View v, int position) {
                // The delete button always passes false, so the messages and their ding records
                // are kept.
                deleteConversationFrom(InnerMsgFragment.this, position, false);
            }
        });
    }

    public static void deleteConversationFrom(InnerMsgFragment fragment, int position, boolean deleteMessages) {
        fragment.deleteConversation(position, deleteMessages);
    }

    public final void deleteConversation(int position, boolean deleteMessages) {
        EMConversation tobeDeleteCons = conversationListView.getItem(position);
        if (tobeDeleteCons == null) {
            return;
        }
        // A group conversation also has its at-me record cleared before it is deleted.
        if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
        }
        // Any failure here is printed and swallowed, and refresh still runs so the list shows
        // whatever was removed.
        try {
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessages);
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
            if (deleteMessages) {
                EaseDingMessageHelper.get().delete(tobeDeleteCons);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
    }

    /**
     * Refreshes first, so the list is current before the unread-count listener starts receiving
     * changes.
     */
    public void registerMsgListener(UnreadCountListener listener) {
        refresh();
        addChatMsgNotifyChangedListener(listener);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


}
