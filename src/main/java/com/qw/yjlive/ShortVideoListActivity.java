/*
 * Shows short videos from UserManager's anchor details in a vertically paged RecyclerView,
 * starting at the index given by the intent extra "extra_video_position". Page-change callbacks
 * from the layout manager store the selected adapter index in the field position and start
 * playback on the first attached child. An item touch listener watches each gesture: a horizontal
 * swipe wider than a tenth of the screen closes the screen, and an upward swipe on the last item
 * pages in more anchors through loadMore. playVideo, sendGiftMsg and loadMore all read position as
 * the index of the current video, and a gift sent from an item's gift view becomes a chat message
 * to that video's user. Lifecycle calls pause and resume the first child's player, and onDestroy
 * releases all players.
 */
package com.qw.yjlive;

import android.annotation.TargetApi;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.adapter.ShortVideoAdapter;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.widget.EmptyControlVideo;
import com.qw.commonutilslib.widget.GestureView;
import com.qw.yjlive.widget.ShortVideoLayoutManager;

import app.device.ScreenUtils;
import app.api.UserManager;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.ApiClient;
import app.common.core.listener.GiftSendListener;
import app.api.listener.ItemClickListener;
import app.adapter.holder.DefaultAdapterFactory;
import app.ui.widget.OnSelectionChangeListener;
import app.video.player.VideoPlayerUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoListActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ShortVideoAdapter adapter;
    public ShortVideoLayoutManager layoutManager;
    /**
     * Adapter index of the selected video. It stays -1 until loadData sets it from the intent, so
     * sendGiftMsg and playVideo need loadData to have run first.
     */
    public int position = -1;
    public RelativeLayout guideLayout;
    public ImageView guideImage;
    public AnimationDrawable guideAnimation;
    /**
     * True while the guide shows its first, animated image; the first tap on the guide clears this
     * flag and the stored preference.
     */
    public boolean showGuide;
    /**
     * Gesture state for the item touch listener: touching marks that startX and startY hold the
     * first point of the current gesture, and all three reset on ACTION_UP or ACTION_CANCEL.
     */
    public boolean touching = false;
    public int startX = 0;
    public int startY = 0;
    /**
     * 0 means idle and 1 means a loadMore request is in flight. onComplete or onError sets it back to 0.
     */
    public volatile int loadState = 0;
    /**
     * Passes the values of a successful gift send from the gift view to sendGiftMsg unchanged; a
     * failure is ignored here.
     */
    public GiftSendListener giftListener = new GiftSendListener() {
        @Override
        public void giftSendSuccess(long id, String url, String name, long num) {
            sendGiftMsg(id, url, name, num);
        }

        @Override
        public void giftSendFail() {

        }
    };

    @Override
    public boolean fitsSystemWindows() {
        // Returning false makes initWindow pick the transparent status bar colour rather than
        // black.
        return false;
    }

    @Override
    public void initWindow() {
        // Hides the navigation bar and uses white status-bar text on Flyme.
        ImmersionBar.with(this)
                .fitsSystemWindows(fitsSystemWindows())
                .statusBarColor(fitsSystemWindows() ? R.color.base_color_black : android.R.color.transparent)
                .flymeOSStatusBarFontColor(android.R.color.white).keyboardEnable(keyboardEnable())
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video_list;
    }

    @Override
    public void findView(View view) {
        // Turns off UserManager.autoRefresh while this screen is open; onDestroy and the
        // swipe-to-close path set it back to true.
        UserManager.autoRefresh = false;
        // The guide shows only while the stored "key_guide_pic" flag is still true, which is its
        // default.
        showGuide = PrefsStore.getDefault().getBoolean("key_guide_pic", true);
        guideLayout = view.findViewById(R.id.layout_short_video_guide);
        guideImage = view.findViewById(R.id.iv_short_video_guide);
        //显示引导界面
        if (showGuide) {
            guideLayout.setVisibility(View.VISIBLE);
            guideImage.setClickable(true);
            guideImage.setImageResource(R.drawable.short_video_guide_animation);
            guideAnimation = (AnimationDrawable) guideImage.getDrawable();
            guideAnimation.start();
            // Two-step guide: the first tap stops the animation, shows the second still image and
            // stores false so later launches skip the guide; the second tap finds showGuide false
            // and hides the layout.
            guideImage.setOnClickListener(v -> {
                if (showGuide) {
                    guideAnimation.stop();
                    guideImage.setImageResource(R.drawable.icon_short_video_guide_2);
                } else {
                    guideLayout.setVisibility(View.GONE);
                }
                showGuide = false;
                PrefsStore.getDefault().putBoolean("key_guide_pic", false);
            });
        }

        recyclerView = view.findViewById(R.id.rv_short_video);
        layoutManager = new ShortVideoLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The factory's adapter for the "ShortVideoHolder" key is cast to ShortVideoAdapter.
        adapter = (ShortVideoAdapter) DefaultAdapterFactory.getInstance().createAdapter("ShortVideoHolder");
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Tapping an item opens the gift view for that item's anchor, but the gift message that
        // follows is addressed through the field position, the selected page, not through the
        // tapped bean.
        adapter.setListener(new ItemClickListener<AnchorDetailBean>() {
            @Override
            public void onItemClick(View view, AnchorDetailBean bean, int position) {
                showGiftView(bean.getNickName(), bean.getUserId(), giftListener);
            }
        });

        // The listeners use layoutManager and recyclerView, so this runs only after both are set
        // up.
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the auto refresh turned off in findView, then shows the first child's thumbnail
        // and releases every player.
        UserManager.autoRefresh = true;
        showThumb(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Acts on the first attached child only; onResume reverses it.
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void pauseVideo() {
        // Returns early before findView has set the view, or when no page is laid out, as with an
        // empty list.
        if (recyclerView == null || recyclerView.getChildCount() == 0) return;
        View itemView = recyclerView.getChildAt(0);
        EmptyControlVideo playView = itemView.findViewById(R.id.video_view);
        ImageView playImage = itemView.findViewById(R.id.iv_play_status);
        playImage.setVisibility(View.VISIBLE);
        // Shows the play icon and pauses the player; resumeVideo hides the icon and resumes.
        playView.onVideoPause();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void resumeVideo() {
        if (recyclerView == null || recyclerView.getChildCount() == 0) return;
        View itemView = recyclerView.getChildAt(0);
        EmptyControlVideo playView = itemView.findViewById(R.id.video_view);
        ImageView playImage = itemView.findViewById(R.id.iv_play_status);
        playImage.setVisibility(View.GONE);
        // Resumes through the player's video manager, the same call the gesture toggle in
        // playVideo uses.
        playView.getGSYVideoManager().start();
    }

    @Override
    public void loadData() {
        //获取数据
        final int currentPosition = getIntent().getIntExtra("extra_video_position", 0);
        // The extra defaults to 0, the first video.
        position = currentPosition;
        layoutManager.setCurrentPosition(currentPosition);

        List<AnchorDetailBean> anchors = UserManager.getInstance().getAnchorDetails();
        adapter.setPendingPlayPosition(currentPosition);
        adapter.setVideos(anchors);
        // Example: before the first layout both visible positions are RecyclerView.NO_POSITION
        // (-1), so an index such as 3 falls to the last branch of moveToPosition and
        // scrollToPosition(3) runs.
        moveToPosition(layoutManager, recyclerView, currentPosition);
    }

    /**
     * Builds a text chat message to the user of the video at the field position, so position must
     * be a valid index when a gift is sent.
     */
    public void sendGiftMsg(long id, String url, String name, long num) {
        final UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
        //构造一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage("[礼物消息]",
                String.valueOf(adapter.getVideos().get(position).getUserId()));
        // The sender's profile values travel as string attributes, and both call flags are false,
        // so the message counts as neither a voice nor a video call.
        message.setAttribute("nickName", userInfo.getNickName());
        message.setAttribute("userNumber", userInfo.getUserNumber());
        message.setAttribute("avatar", userInfo.getAvatar());
        message.setAttribute("userMoney", String.valueOf(userInfo.getCurrencyNumber()));
        message.setAttribute("getGrade", String.valueOf(userInfo.getLevel()));
        message.setAttribute("age", String.valueOf(userInfo.getAge()));
        message.setAttribute("is_voice_call", false);
        message.setAttribute("is_video_call", false);

        // 构造礼物消息
        VChatGiftBean giftBean = new VChatGiftBean();
        giftBean.setCurrencyName(name);
        giftBean.setCurrencyUrl(url);
        giftBean.setGiftCount(String.valueOf(num));
        giftBean.setId(id);
        // The gift travels as a JSON object parsed from giftBean.toString(); if that text does not
        // parse, the error is only printed and the message is still sent without em_gift.
        String giftBeanJson = giftBean.toString();

        try {
            message.setAttribute("em_gift", new JSONObject(giftBeanJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 将是否是礼物表情设置为true
        message.setAttribute("em_is_gift_expression", true);
        // No callback is attached, so the result of sending is not observed here.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public final void initListeners() {
        // Selecting an item stores its adapter index and plays child 0. A change of the whole
        // selection shows a thumbnail (on child 0 when selected, else on child 1) and releases all
        // players.
        layoutManager.setPageChangeListener(new OnSelectionChangeListener() {
            @Override
            public void onAllSelectionChanged(boolean selected, int listSize) {
                showThumb(selected ? 0 : 1);
            }

            @Override
            public void onItemSelectionChanged(int selectedPos, boolean selected) {
                position = selectedPos;
                playVideo(0);
            }
        });

        // Returns false, so the RecyclerView still scrolls; this listener only observes the
        // gesture. As an item touch listener it sees every event of it, also while a page's
        // gesture view handles the touch (a plain OnTouchListener would then see none).
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
                // The first event after a reset, normally ACTION_DOWN, records the gesture's start
                // point.
                if (!touching) {
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                    touching = true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int endX = (int) event.getX();
                    int endY = (int) event.getY();

                    //左右滑动
                    int disX = endX - startX;
                    int disY = endY - startY;
                    // Example: a screen width of 1080 gives a threshold of 108 px, so a swipe with
                    // disX -150 and disY 40 counts as horizontal and wide enough, and the screen
                    // closes. Equal distances fall to the vertical branch.
                    if (Math.abs(disX) > Math.abs(disY)) {
                        if (Math.abs(disX) > ScreenUtils.getMetricsWidth() / 10f) {
                            UserManager.autoRefresh = true;
                            finish();
                        }
                    } else { //上下滑动
                        // disY < 0 means the finger moved up. More is loaded only on the last
                        // item, and not when that item is also index 0; e.g. with 20 videos,
                        // position 19 loads.
                        if (disY < 0) {
                            if (adapter != null && (position > 0 && position == adapter.getItemCount() - 1)) {
                                loadMore();
                            }
                        }
                    }

                    // Resetting here lets the next gesture record a fresh start point.
                    touching = false;
                    startX = 0;
                    startY = 0;
                }
                return false;
            }
        });
    }

    /**
     * synchronized and the loadState check together stop a second swipe from starting another
     * request while one is in flight.
     */
    public final synchronized void loadMore() {
        if (loadState == 0) {
            loadState += 1;
            // recommendPage is sent as the first argument. When onComplete follows onNext, a
            // non-empty page nets +1 and an empty page nets 0 (−1 then +1), so the same request is
            // sent again. onError only subtracts.
            httpClient.getAnchorList(UserManager.recommendPage, 0, new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>() {
                @Override
                public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> netBaseResponseBean) {
                    // A null or empty rows list means the server has no more anchors.
                    List<AnchorDetailBean> rows = netBaseResponseBean.getData().getRows();
                    if (rows != null && rows.size() != 0) {
                        List<AnchorDetailBean> list = adapter.getVideos();
                        // New rows are appended to the list the adapter returns, and that same
                        // list is handed back to it.
                        list.addAll(rows);
                        adapter.setVideos(list);
                        // setVideos does not notify, and the rows were added to the shown list.
                        adapter.notifyDataSetChanged();
                        // Moves to the next index; position then points at that same item.
                        moveToPosition(layoutManager, recyclerView, ++position);
                    } else {
                        // Shows the no-more-videos toast while the request still counts as in
                        // flight, then steps the page back.
                        if (loadState == 1) {
                            ToastUtils.showToast("当前已经没有更多视频啦~");
                        }
                        UserManager.recommendPage -= 1;
                    }
                }

                @Override
                public void onComplete() {
                    // Clears the in-flight flag so the next upward swipe can load again, and
                    // advances the page.
                    dismissLoading();
                    loadState = 0;
                    UserManager.recommendPage += 1;
                }

                @Override
                public void onError(String e) {
                    // On failure the page is stepped back and the server's error text is shown.
                    dismissLoading();
                    loadState = 0;
                    UserManager.recommendPage -= 1;
                    ToastUtils.showToast(e);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void playVideo(int position) {
        View itemView = recyclerView.getChildAt(position);
        final EmptyControlVideo player = itemView.findViewById(R.id.video_view);
        final ImageView playStatus = itemView.findViewById(R.id.iv_play_status);
        final GestureView gestureView = itemView.findViewById(R.id.gesture_control_view);
        final ImageView thumb = itemView.findViewById(R.id.img_thumb);
        // Hides the play icon because playback starts below.
        playStatus.setVisibility(View.GONE);
        // On the last item, lets the gesture view's ancestors, the RecyclerView among them,
        // intercept touches again.
        if (this.position == adapter.getItemCount() - 1) {
            gestureView.getParent().requestDisallowInterceptTouchEvent(false);
        }

        //播放
        player.setUp(adapter.getVideos().get(this.position).getVideoUrl(), true, "");
        player.startPlayLogic();

        // Each call installs a new listener, which resets playing to true. onStart and onEnd run
        // the same toggle: while playing, they show the play icon and pause; otherwise they hide
        // it and resume through the video manager.
        gestureView.setOnGestureListener(new GestureView.GestureListener() {
            public boolean playing = true;

            @Override
            public void onStart() {
                playStatus.setVisibility(playing ? View.VISIBLE : View.GONE);
                if (playing) {
                    playStatus.setVisibility(View.VISIBLE);
                    player.onVideoPause();
                    player.getCurrentPositionWhenPlaying();
                    playing = false;
                } else {
                    playStatus.setVisibility(View.GONE);
                    player.getGSYVideoManager().start();
                    playing = true;
                }
            }

            @Override
            public void onEnd() {
                playStatus.setVisibility(playing ? View.VISIBLE : View.GONE);
                if (playing) {
                    playStatus.setVisibility(View.VISIBLE);
                    player.onVideoPause();
                    player.getCurrentPositionWhenPlaying();
                    playing = false;
                } else {
                    playStatus.setVisibility(View.GONE);
                    player.getGSYVideoManager().start();
                    playing = true;
                }
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onMove(float deltaX, float deltaY) {

            }
        });
    }

    public final void showThumb(int position) {
        // position is a child index; getChildAt returns null when no child is attached there.
        View itemView = recyclerView.getChildAt(position);
        if (itemView == null) {
            // No page is laid out (an empty list): there is only the players to release.
            VideoPlayerUtils.releaseAll();
            return;
        }
        ImageView thumb = itemView.findViewById(R.id.img_thumb);
        ImageView playStatus = itemView.findViewById(R.id.iv_play_status);
        thumb.setVisibility(View.VISIBLE);
        // Shows the cover image, then releases all players so no video keeps running behind it.
        VideoPlayerUtils.releaseAll();
    }

    /**
     * Scrolls so that adapter index n is shown, picking the scroll method by where n lies relative
     * to the visible range.
     */
    public static void moveToPosition(LinearLayoutManager mLayoutManager, RecyclerView mRv, int n) {
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();

        if (n <= firstItem) {
            //如果跳转位置在第一个可见项之前，则scrollToPosition可以直接跳转
            mRv.scrollToPosition(n);

        } else if (n <= lastItem) {
            //跳转位置在第一个可见位置之后
            int top = mRv.getChildAt(n - firstItem).getTop();
            mRv.scrollBy(0, top);

        } else if (n > lastItem) {
            //如果要跳转的项大于当前最后一个可见项，调用scrollToPosition滚动到该项
            mRv.scrollToPosition(n);
        }

    }

}
