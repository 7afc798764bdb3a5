package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import app.api.ChatCallManager;
import app.api.UserManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the chat list. A subclass inflates its layout (onInflateView), finds its own views
 * (onFindViewById) and fills them (onSetUpView); this base fills what every row layout has: the
 * time (id timestamp), the avatar (iv_userhead), the bubble (bubble, clicks go to the row's
 * listener) and for sent messages the progress (progress_bar) and failure mark (msg_status).
 */
public abstract class EaseChatRow extends LinearLayout {

    /**
     * Gap after which a row shows its time again: 5 minutes.
     */
    public static final long TIME_GAP = 5 * 60 * 1000L;
    /**
     * While a sent message is in progress its row checks the status again after this delay.
     */
    public static final long STATUS_CHECK_DELAY = 500L;

    /**
     * Told when the bubble of a row is clicked.
     */
    public interface BubbleClickListener {
        void onBubbleClick(EMMessage message);
    }

    protected Context context;
    protected Activity activity;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    protected BubbleClickListener bubbleClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = findActivity(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        initView();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void initView() {
        onInflateView();
        timeStampView = findViewById(R.id.timestamp);
        userAvatarView = findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        onFindViewById();
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bubbleClickListener != null) {
                        bubbleClickListener.onBubbleClick(message);
                    }
                }
            });
        }
    }

    public void setBubbleClickListener(BubbleClickListener listener) {
        this.bubbleClickListener = listener;
    }

    public EMMessage getMessage() {
        return message;
    }

    /**
     * Shows message as the row at position (a recycled row gets another message here).
     */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        setUpBaseView();
        onSetUpView();
        onViewUpdate(message);
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            EMMessage previous = null;
            if (position > 0 && adapter != null && position - 1 < adapter.getCount()) {
                Object item = adapter.getItem(position - 1);
                previous = item instanceof EMMessage ? (EMMessage) item : null;
            }
            if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP) {
                timeStampView.setText(formatTime(message.getMsgTime()));
                timeStampView.setVisibility(VISIBLE);
            } else {
                timeStampView.setVisibility(GONE);
            }
        }
        if (userAvatarView != null) {
            String avatar;
            boolean male;
            if (message.direct() == EMMessage.Direct.SEND) {
                UserDetailInfoBean me = UserManager.getInstance().getUserInfo();
                avatar = me == null ? null : me.getAvatar();
                male = me != null && me.isMan();
            } else {
                ChatUserInfoBean peer = ChatCallManager.getInstance().getUserInfo();
                avatar = message.getStringAttribute("avatar", null);
                if (TextUtils.isEmpty(avatar) && peer != null) {
                    avatar = peer.getAvatar();
                }
                male = peer != null && peer.isMale();
            }
            int placeholder = male ? R.drawable.icon_default_man : R.drawable.icon_default_woman;
            if (TextUtils.isEmpty(avatar) || activity == null || activity.isDestroyed()) {
                Glide.with(context.getApplicationContext()).clear(userAvatarView);
                userAvatarView.setImageResource(placeholder);
            } else {
                Glide.with(activity).load(avatar).circleCrop().placeholder(placeholder).error(placeholder).into(userAvatarView);
            }
        }
    }

    /**
     * "HH:mm" for today, "MM-dd HH:mm" for another day of this year, else "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private final Runnable statusCheck = new Runnable() {
        @Override
        public void run() {
            onViewUpdate(message);
        }
    };

    /**
     * Shows the send status of a sent message: progress while it is on its way, the failure mark
     * when it failed, nothing once delivered. A message in progress is checked again shortly.
     */
    public void onViewUpdate(EMMessage msg) {
        removeCallbacks(statusCheck);
        if (msg == null || msg.direct() != EMMessage.Direct.SEND) {
            if (progressBar != null) progressBar.setVisibility(GONE);
            if (statusView != null) statusView.setVisibility(GONE);
            return;
        }
        EMMessage.Status status = msg.status();
        if (progressBar != null) {
            progressBar.setVisibility(status == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(status == EMMessage.Status.FAIL ? VISIBLE : GONE);
        }
        if (status == EMMessage.Status.INPROGRESS) {
            postDelayed(statusCheck, STATUS_CHECK_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(statusCheck);
        super.onDetachedFromWindow();
    }

    /**
     * Inflates the row's layout into this row (by message.direct()).
     */
    public abstract void onInflateView();

    /**
     * Finds the row's own views.
     */
    public abstract void onFindViewById();

    /**
     * Fills the row's own views from message.
     */
    public abstract void onSetUpView();
}
