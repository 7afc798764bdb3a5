/*
 * Displays an in-app banner for a push payload. setConfig fills the nickname, age, gender styling
 * and round avatar from a JPushVo and keeps the payload in pushInfo, while initView inflates the
 * layout and wires the gestures. A touch on the container that stays within the touch slop opens a
 * chat with the push sender through ChatCallManager when released. A touch that moved and ends
 * above the view's top edge reports onSwipeUp to the listener instead. Tapping the content text
 * opens the same chat, and both chat paths read the user id from pushInfo, so setConfig has to run
 * before the banner is touched.
 */
package com.qw.commonutilslib.widget;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.bean.JPushVo;
import com.squareup.picasso.Picasso;

import app.device.CircleImageTransformation;
import app.device.ImageLoader;
import app.device.StringUtils;
import app.api.ActivityStackManager;
import app.api.ChatCallManager;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.UserManager;
import com.squareup.picasso.RequestCreator;

public class JPushTopView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Receives the swipe-up and container-click callbacks; both are skipped while it is null.
     */
    public TopViewListener innerListener;
    public ImageView headPicView;
    public TextView nickNameView, ageView, contentView;
    public View sexBgView;
    public ImageView sexIconView;
    /**
     * Payload from the last setConfig call; it supplies the user id for the chat request.
     */
    public JPushVo pushInfo;
    /**
     * Shared with the container's touch listener: it is reset on each ACTION_DOWN, set once a MOVE
     * passes the touch slop, and read on ACTION_UP to tell a swipe from a tap.
     */
    public boolean touchMoved = false;

    public JPushTopView(Context context) {
        super(context);
        initView(context);
    }

    public JPushTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hands touches to ConstraintLayout's default handling; the gesture logic sits on the
        // container's OnTouchListener instead.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (view == contentView) {
            // Starts a chat request with the push sender from the main activity on the stack,
            // passing its id both as a number and as a string.
            long userId = pushInfo.getUserId();
            Activity activity = ActivityStackManager.getInstance().getMainActivity();
            ChatCallManager.getInstance().requestCall(activity, userId, String.valueOf(userId), false, ChatCallManager.TYPE_CHAT);
        }
    }

    public void setConfig(@NonNull JPushVo jPushVo) {
        //存本地也用于获取头像昵称等信息
        pushInfo = jPushVo;
        String headPic = jPushVo.getAvatar();
        String nickName = jPushVo.getNickName();
        // Gender styling below follows the logged-in user's gender from UserManager, not a field
        // of the push.
        boolean female = UserManager.getInstance().isFemale();
        //昵称
        nickNameView.setText(nickName);
        // A single LengthFilter caps nickname text at 12 chars for text set while the filter is in
        // place.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(12);
        nickNameView.setFilters(filters);
        //性别
        sexIconView.setImageResource(!female ? DrawableIds.icon_sex_man : DrawableIds.icon_sex_woman);
        sexBgView.setBackgroundResource(!female ? DrawableIds.sex_bg_man : DrawableIds.sex_bg_woman);
        //年龄
        int age = (int) jPushVo.getAge();
        String ageStr = StringUtils.formatIntOrPlaceholder(age);
        ageView.setText(ageStr);
        ImageLoader imageLoader = ImageLoader.getInstance();
        Picasso picasso = imageLoader.getPicasso();
        // With no avatar URL, a gender-specific default drawable is loaded instead; both branches
        // crop the image to a circle with CircleImageTransformation.
        if (TextUtils.isEmpty(headPic)) {
            RequestCreator request = picasso.load(!female ? DrawableIds.icon_default_man : DrawableIds.icon_default_woman);
            request.transform(new CircleImageTransformation());
            request.into(headPicView);
        } else {
            RequestCreator request = picasso.load(headPic);
            request.transform(new CircleImageTransformation());
            request.into(headPicView);
        }

    }

    public void setInnerListener(TopViewListener innerListener) {
        this.innerListener = innerListener;
    }


    public final void initView(Context context) {
        // Inflates into this view itself, so the ids looked up below are children of the banner.
        View view = LayoutInflater.from(context).inflate(ResourceLayout.view_top_jpush_notify, this);
        ConstraintLayout viewById = view.findViewById(IdRes2.cl_container);
        // A click on the container is forwarded to onContentClick.
        viewById.setOnClickListener(v -> {
            if (innerListener != null) {
                innerListener.onContentClick();
            }
        });
        //手势监听
        viewById.setOnTouchListener(new OnTouchListener() {
            // The device's touch slop in pixels, computed once when the listener is created.
            private final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            private float downX, downY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    touchMoved = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A MOVE beyond the touch slop marks the gesture as moved, and the tap
                    // branch is then skipped on release.
                    if (Math.abs(event.getX() - downX) > touchSlop
                            || Math.abs(event.getY() - downY) > touchSlop) {
                        touchMoved = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //swipe up: released above the top edge of the view
                    if (touchMoved) {
                        // Event Y is relative to the container, so 0 - y > 0 means the finger
                        // lifted above its top edge. For example, y = -30 gives 30 and fires
                        // onSwipeUp, while y = 40 gives -40 and does nothing.
                        float result = 0.0F - event.getY();
                        if (result > 0.0F && innerListener != null) {
                            innerListener.onSwipeUp();
                        }
                    } else {
                        // A release without movement counts as a tap and opens the chat with the
                        // push sender.
                        long userId = pushInfo.getUserId();
                        Activity activity = ActivityStackManager.getInstance().getMainActivity();
                        ChatCallManager.getInstance().requestCall(activity, userId, String.valueOf(userId), false, ChatCallManager.TYPE_CHAT);
                    }
                }
                // Returning false leaves the event unconsumed, so the container's own click
                // handling also runs and a tap calls onContentClick as well.
                return false;
            }
        });

        headPicView = view.findViewById(IdRes2.iv_head_pic);
        sexBgView = view.findViewById(IdRes2.view_sex_bg);
        sexIconView = view.findViewById(IdRes2.iv_sex);
        ageView = view.findViewById(IdRes2.tv_age);
        nickNameView = view.findViewById(IdRes2.tv_nick_name);
        contentView = view.findViewById(IdRes2.tv_content);
        // The content text handles its own clicks through onClick in this class.
        contentView.setOnClickListener(this);

    }

    /**
     * Callbacks from the banner to the code that shows it.
     */
    public interface TopViewListener {
        void onSwipeUp();

        void onContentClick();
    }
}
