/*
 * Runs the conversation list screen. onViewCreated finds the views, adds the header and fills
 * conversationList, which the list widget keeps and redraws on each refresh. Connection and
 * message callbacks from the SDK are posted to mainHandler and act only while the fragment is
 * added, so every view change happens on the main thread. Connection events show or hide the error
 * bar. Message events re-read the conversations and report the unread total to
 * chatMsgNotifyListener. The listeners are registered once in setUpView and removed in
 * onDestroyView, which also drops any posts still queued.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.qw.commonutilslib.widget.InnerMsgRvHeadView;

import app.common.api.listener.UnreadCountListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's conversations, newest first, under the fixed header rows (service, little
 * helper, call records, bills). The list is read again whenever a message arrives or changes and
 * whenever the screen comes back; a bar above it tells when the IM connection is lost.
 */
public class EaseConversationListFragment extends Fragment {

    protected View rootView;
    protected ViewGroup errorItemContainer;
    protected EaseConversationList conversationListView;
    protected InnerMsgRvHeadView headView;
    /**
     * The widget is given this same instance in setUpView, so refresh clears and refills it in
     * place; assigning a new list here would leave the widget showing the old one.
     */
    protected final List<EMConversation> conversationList = new ArrayList<>();
    /**
     * Holds the last value from onHiddenChanged, so onResume skips the re-read while the fragment
     * is hidden.
     */
    protected boolean hidden;
    protected UnreadCountListener chatMsgNotifyListener;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stops a second setUpView call from registering the same listeners twice; onDestroyView
     * resets it so a recreated view registers them again.
     */
    private boolean listenersAdded;

    protected final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            // Posted to the main looper because the handler changes a view. isAdded is checked
            // when the post runs, so a fragment detached in the meantime is left alone.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) onConnectionConnected();
                }
            });
        }

        @Override
        public void onDisconnected(int errorCode) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) onConnectionDisconnected();
                }
            });
        }
    };

    protected final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshOnMain();
        }

        // These events leave the list as it is. Only received, read, recalled and changed messages
        // trigger refreshOnMain.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            refreshOnMain();
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshOnMain();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            refreshOnMain();
        }

        @Override
        public void onGroupMessageRead(List<EMGroupReadAck> list) {
        }

        @Override
        public void onReadAckForGroupMessageUpdated() {
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setUpView, which uses the views that initView finds.
        initView();
        setUpView();
    }

    /**
     * Finds the views and puts the header rows above the list.
     */
    public void initView() {
        errorItemContainer = rootView.findViewById(R.id.fl_error_item);
        conversationListView = rootView.findViewById(R.id.list);
        headView = new InnerMsgRvHeadView(getActivity());
        // Added before setUpView sets the adapter, so that getHeaderViewsCount in init already
        // counts this row. The false makes the header row unselectable.
        conversationListView.addHeaderView(headView, null, false);
    }

    /**
     * Fills the list and starts listening to messages and to the connection. Safe to call again:
     * the list is read afresh and the listeners are added once.
     */
    public void setUpView() {
        // Refilled in place rather than replaced, for the same reason as refresh.
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
        conversationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                addScrollCall(scrollState == SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        if (!listenersAdded) {
            listenersAdded = true;
            EMClient.getInstance().addConnectionListener(connectionListener);
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
        // Sets the bar from the current state right away, because the listener only reports later
        // changes.
        errorItemContainer.setVisibility(EMClient.getInstance().isConnected() ? View.GONE : View.VISIBLE);
    }

    /**
     * The list's scroll state: true when it has come to rest.
     */
    public void addScrollCall(boolean isScrollIdle) {
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Told the total unread count each time the list is read again.
     */
    public void addChatMsgNotifyChangedListener(UnreadCountListener listener) {
        this.chatMsgNotifyListener = listener;
    }

    /**
     * One-to-one and group conversations that hold messages, the newest message first.
     */
    protected List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : conversations.values()) {
            // A conversation with no last message is skipped. This also keeps the comparator below
            // from reading the time of a null message.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // b is compared before a, so the order is descending: last-message times 100 and
                // 200 sort as [200, 100].
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        return list;
    }

    /**
     * Reads the conversations again, redraws and reports the unread total.
     */
    public void refresh() {
        // Until initView has found the list view there is nothing to redraw, so an early call
        // through the public method or onHiddenChanged does nothing.
        if (conversationListView == null) {
            return;
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh();
        if (chatMsgNotifyListener != null) {
            // Reported after every re-read, whether or not the total changed.
            chatMsgNotifyListener.onUnreadCountChanged(EMClient.getInstance().chatManager().getUnreadMessageCount());
        }
    }

    private void refreshOnMain() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // isAdded is checked when the post runs, not when it was queued.
                if (isAdded()) refresh();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in setUpView. Together with removeCallbacksAndMessages(null)
        // below, this stops any later callback from reaching views that are being destroyed.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        listenersAdded = false;
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
