/*
 * Shows a banner for an incoming chat message. setConfigData stores the sender's profile fields
 * and the message as strings, and refreshView turns them into sex and level badges, an age,
 * content text, a round avatar and a ChatUserInfoBean. A tap on the replay view, or most touches
 * ending on the container, opens a chat call with the stored userId through the activity given by
 * ActivityStackManager. An upward swipe or a container click goes to the HxTopListener. initView
 * runs in both constructors and must come before refreshView, because it finds the child views and
 * the Picasso instance that refreshView uses.
 */
package com.qw.commonutilslib.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.squareup.picasso.Picasso;

import app.api.ActivityStackManager;
import app.api.BitmapUtils;
import app.api.ChatCallManager;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.device.CircleImageTransformation;
import app.device.ImageLoader;
import app.device.StringUtils;
import com.squareup.picasso.RequestCreator;

import java.text.MessageFormat;

/**
 * 顶部新消息提醒 View
 */
public class HxTopView extends ConstraintLayout implements View.OnClickListener {

    public TextView nickNameView;
    public TextView contentView;
    public ImageView headImage;
    public View sexBgView, levelBgView;
    public ImageView sexIcon;
    public TextView ageView, levelView, replayView;
    public HxTopListener innerListener;
    /**
     * Shared between touch events: it is reset on ACTION_DOWN, set on any ACTION_MOVE and read on
     * ACTION_UP to tell a drag from a tap.
     */
    public boolean touching = false;
    public Picasso picasso;
    /**
     * All of these are kept as strings; refreshView parses userId, levelStr and currencyNumber
     * with Integer.parseInt, so a value that is not a plain integer throws NumberFormatException.
     */
    public String nickName, avatarUrl, levelStr, sex, age,currencyNumber, userId, msgType, msgContent;
    public ChatUserInfoBean userInfo;

    public void setInnerListener(HxTopListener innerListener) {
        this.innerListener = innerListener;
    }

    public HxTopView(Context context) {
        super(context);
        initView(context);
    }
    public HxTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    @Override
    public void onClick(View view) {
        if (view == replayView) {
            Activity activity = ActivityStackManager.getInstance().getActivity();
            // userId is passed twice: once parsed to a long and once as the raw string.
            ChatCallManager.getInstance().requestCall(activity, Long.parseLong(userId), userId, false,ChatCallManager.TYPE_CHAT);
        }
    }
    public void setConfigData(String nickName, String avatarUrl, String levelStr, String sex, String age,String currencyNumber, String userId, String msgType, String msgContent) {
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.levelStr = levelStr;
        this.sex = sex;
        this.age = age;
        this.currencyNumber = currencyNumber;
        this.userId = userId;
        this.msgType = msgType;
        this.msgContent = msgContent;

        refreshView();
    }
    public void refreshView() {
        // Only the exact string "0" counts as male; null, empty or any other value picks the
        // female icons.
        boolean isFemale = !TextUtils.equals("0", sex);
        sexIcon.setImageResource(isFemale ? DrawableIds.icon_sex_woman : DrawableIds.icon_sex_man);
        sexBgView.setBackgroundResource(isFemale ? DrawableIds.sex_bg_woman : DrawableIds.sex_bg_man);

        // The placeholder "未填" is rewritten to "0" in the field itself, so the level label and the
        // bean's grade below both become 0.
        if (TextUtils.equals("未填", levelStr)) levelStr = "0";
        int levelIconRes = BitmapUtils.getLevelIcon(Integer.parseInt(levelStr));
        levelBgView.setBackgroundResource(levelIconRes);
        levelView.setText(MessageFormat.format("LV  {0}", levelStr));

        String ageStr = StringUtils.formatStringOrPlaceholder(age);
        ageView.setText(ageStr);

        // Types other than "3", "5" and "2" leave contentView unchanged, so it keeps the text from
        // an earlier refresh.
        if(TextUtils.equals(msgType, "3")){
            contentView.setText(msgContent);
        }else if(TextUtils.equals(msgType, "5")){
            contentView.setText("[语音]");
        }else if(TextUtils.equals(msgType, "2")){
            contentView.setText("[视频]");
        }

        // 没有头像时按性别显示默认头像
        if (TextUtils.isEmpty(avatarUrl)) {
            // Uses the same "0" test as the sex badge, so a missing avatar falls back to the
            // default man or woman picture that matches the badge.
            int placeHolderRes = TextUtils.equals("0", sex) ? DrawableIds.icon_default_man : DrawableIds.icon_default_woman;
            RequestCreator imageRequest = picasso.load(placeHolderRes);
            imageRequest.transform(new CircleImageTransformation());
            imageRequest.into(headImage);
        } else {
            RequestCreator imageRequest = picasso.load(avatarUrl);
            imageRequest.transform(new CircleImageTransformation());
            imageRequest.into(headImage);
        }
        nickNameView.setText(nickName);
        // 设置用户信息
        userInfo = new ChatUserInfoBean();
        // A new bean is built on every refresh and kept only in the public userInfo field; age
        // becomes 0 when it is empty or "未填".
        userInfo.setUserId(Integer.parseInt(userId));
        userInfo.setNickName(nickName);
        userInfo.setGetGrade(Integer.parseInt(levelStr));
        userInfo.setSex(sex);
        userInfo.setCurrencyNumber(Integer.parseInt(currencyNumber));
        userInfo.setAge(Integer.parseInt(StringUtils.isEmptyText(age) || TextUtils.equals("未填", age) ? "0" : age));
        userInfo.setAvatar(avatarUrl);

    }
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(ResourceLayout.view_top_notify_msg_normal, this);
        ConstraintLayout contentLayout = parent.findViewById(IdRes2.cl_container);
        // Because the touch listener below returns false, the click still reaches this handler, so
        // a plain tap both requests a call and reports onContentClick.
        contentLayout.setOnClickListener(v -> {
             if(innerListener!=null){
                 innerListener.onContentClick();
             }
        });
        contentLayout.setOnTouchListener(new OnTouchListener() {
            // Y position of the last ACTION_DOWN, kept per listener instance.
            float lastPosY;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lastPosY=motionEvent.getY();
                    touching=false;
                }else if(motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                    touching=true;
                }else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    if(touching){
                        // Upward movement is down minus up: pressing at y=40 and lifting at y=30
                        // gives 10, which is above 5, so it counts as a swipe. A downward drag, or
                        // one of 5px or less, falls through to a call request.
                        if(lastPosY-motionEvent.getY()>5){
                            if(innerListener!=null){
                                innerListener.onSwipeUp();
                            }
                        }else{
                            Activity activity = ActivityStackManager.getInstance().getActivity();
                            ChatCallManager.getInstance().requestCall(activity, Long.parseLong(userId), userId, false,ChatCallManager.TYPE_CHAT);
                        }
                    }else{
                        Activity activity = ActivityStackManager.getInstance().getActivity();
                        ChatCallManager.getInstance().requestCall(activity, Long.parseLong(userId), userId, false,ChatCallManager.TYPE_CHAT);
                    }
                }
                // Returning false leaves the event unconsumed, so the normal click handling on the
                // container still runs.
                return false;
            }
        });
        headImage = parent.findViewById(IdRes2.iv_head_pic);
        nickNameView = parent.findViewById(IdRes2.tv_nick_name);
        contentView = parent.findViewById(IdRes2.tv_content);
        sexBgView = parent.findViewById(IdRes2.view_sex_bg);
        sexIcon = parent.findViewById(IdRes2.iv_sex);
        ageView = parent.findViewById(IdRes2.tv_age);

        levelBgView = parent.findViewById(IdRes2.view_level_bg);
        levelView = parent.findViewById(IdRes2.tv_level);
        replayView = parent.findViewById(IdRes2.iv_replay);
        replayView.setOnClickListener(this);
        // Fetched once here; refreshView uses it for every avatar load.
        picasso = ImageLoader.getInstance().getPicasso();
    }


    public interface HxTopListener {
        void onContentClick();
        void onSwipeUp();
    }


}
