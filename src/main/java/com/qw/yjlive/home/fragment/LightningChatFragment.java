/*
 * Runs the lightning-chat match page: a radar view filled with nearby anchors from
 * getFlashChatList, and a match request whose result fills a two-column anchor grid. initView
 * sizes the radar, builds the grid adapter, starts the nearby request, shows the MATCH_SUCCESS
 * layout and fetches a match after one second; the 换一批 button repeats the last two steps. Before
 * the grid is shown, the videos of the first two matched anchors are cached. Shared video playback
 * pauses while the page is paused or hidden, and resumes only when hiddenState says the page is
 * visible.
 */
package com.qw.yjlive.home.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.MatchChatGridAdapter;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;
import com.qw.yjlive.widget.radar.custom.RadarViewGroup;

import app.api.ApiClient;
import app.api.ToastUtils;
import app.api.UserManager;
import app.adapter.holder.DefaultAdapterFactory;
import app.device.DensityUtils;
import app.device.FileDownloadCallback;
import app.device.ScreenUtils;
import app.device.VideoCacheManager;
import app.voice.VoicePlayerManager;
import app.media.VideoPlayer;
import app.video.player.VideoPlayerUtils;

import java.util.List;

import okhttp3.Call;

public class LightningChatFragment extends BaseFragment implements RadarViewGroup.RadarClickListener, View.OnClickListener {

    public RadarViewGroup radarView;
    public TextView searchingText, matchedText;
    public ConstraintLayout failedLayout;
    public RecyclerView anchorGrid;
    public TextView refreshButton;
    public MatchChatGridAdapter matchAdapter;
    /**
     * Holds the last value passed to onHiddenChanged; onResume reads it so that a page resumed
     * while hidden keeps its videos paused.
     */
    public boolean hiddenState = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_lightning_chat;
    }

    @Override
    public void initView() {
        radarView = findViewById(R.id.radar_view);
        searchingText = findViewById(R.id.tv_searching);
        matchedText = findViewById(R.id.tv_matched);
        failedLayout = findViewById(R.id.fl_layout);
        anchorGrid = findViewById(R.id.anchor_grid);
        refreshButton = findViewById(R.id.tv_refresh);
        radarView.setiRadarClickListener(this);
        searchingText.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        setupRadarSize();
        setupGridAdapter();
        reloadAnchors();
        // MATCH_SUCCESS shows the radar and tv_matched, which stay on screen during the one-second
        // delay before the match request.
        showState(MATCH_SUCCESS);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchFlashChatMatch();
            }
        }, 1000);

    }

    /**
     * Each state sets all four views, so only the latest call decides what is visible; values
     * other than 0, 1 and 2 change nothing.
     */
    public final void showState(int state) {
        if (state == MATCH_ING) {
            radarView.setVisibility(View.VISIBLE);
            searchingText.setVisibility(View.VISIBLE);
            matchedText.setVisibility(View.INVISIBLE);
            failedLayout.setVisibility(View.INVISIBLE);
        } else if (state == MATCH_SUCCESS) {
            radarView.setVisibility(View.VISIBLE);
            searchingText.setVisibility(View.INVISIBLE);
            matchedText.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.INVISIBLE);
        } else if (state == MATCH_FAILED) {
            radarView.setVisibility(View.INVISIBLE);
            searchingText.setVisibility(View.INVISIBLE);
            matchedText.setVisibility(View.INVISIBLE);
            failedLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取附近的主播列表
     */
    public final void loadFlashChatList(){
        appHelper.getFlashChatList( UserManager.getInstance().longitude, UserManager.getInstance().latitude, new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> response) {
                BaseInnerBean<AnchorDetailBean> beanList = response.getData();
                // A response without data leaves the radar as it was.
                if (beanList == null) return;
                List<AnchorDetailBean> list = beanList.getRows();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each anchor gets a random distance. The value lies in [1, 10), and
                        // Math.round(distance*100)/100L uses long division, so 3.456 becomes 346
                        // and then 3; results are whole numbers from 1 to 10.
                        double distance = (Math.random()*9)+1;
                        list.get(i).setfDistance(Math.round(distance*100)/100L);
                    }
                   radarView.setData(list);
                }
            }

            @Override
            public void onError(String msg) {
                // On error, any progress dialog is dismissed and the message is shown as a toast.
                dismissDialog();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }



    public final void reloadAnchors() {
        // Reloads only the radar's nearby list; the match grid is refreshed separately by
        // fetchFlashChatMatch.
        loadFlashChatList();
    }

    @Override
    public void onRadarClick(int pos) {

    }

    public final void setupRadarSize() {
        // The radar is square, as wide as the shorter screen side minus 30dp; for example, a
        // 1080px shorter side at 3x density gives 1080 − 90 = 990px.
        int size = ScreenUtils.getMinScreenSize() - DensityUtils.dpToPx(getActivity(), 30.0F);
        // The cast requires the radar's direct parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) radarView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        radarView.setLayoutParams(layoutParams);

    }

    public final void setupGridAdapter() {
        matchAdapter = (MatchChatGridAdapter) DefaultAdapterFactory.getInstance().createAdapter("MatchChatGridViewHolder");
        // Stable ids are set before the adapter is attached, because RecyclerView forbids changing
        // this once the adapter has observers.
        matchAdapter.setHasStableIds(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        int horizontalSpacing = DensityUtils.dpToPx(Utils.getContext(), 5.0F);
        anchorGrid.setLayoutManager(layoutManager);
        anchorGrid.addItemDecoration(new GridSpacingItemDecoration(2, horizontalSpacing, true));
        anchorGrid.setAdapter(matchAdapter);

    }

    /**
     * Called from initView and from the 换一批 button, each time after a one-second delay.
     */
    public final void fetchFlashChatMatch() {
        appHelper.getFlashChatMatch(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> response) {

                BaseInnerBean<AnchorDetailBean> beanList = response.getData();
                // With no data, the method returns and the shown state is left unchanged.
                if (beanList == null) return;
                List<AnchorDetailBean> list = beanList.getRows();
                // An empty or missing list shows the empty grid with 换一批, so the user can match
                // again.
                if (list != null && list.size() > 0) {
                    // A non-empty list goes through playPreviewVideos, which shows the grid only
                    // after the caching attempt ends.
                    playPreviewVideos(list);
                } else {
                    matchAdapter.setAnchors(list);
                    showState(MATCH_FAILED);
                }

            }

            @Override
            public void onComplete() {
                dismissDialog();
                matchAdapter.getItemCount();
            }

            @Override
            public void onError(String msg) {
                dismissDialog();
                ToastUtils.showToast(msg);
            }
        });


    }

    /**
     * 先缓存前两个主播的视频，再显示列表
     */
    public final void playPreviewVideos(final List<AnchorDetailBean> list) {
        // For a one-item list, only the URL from list.get(0) is taken from the anchors.
        if (matchAdapter != null && list.size() > 0) {
            String videoUrl1 = list.get(0).getVideo_url();
            String videoUrl2 = "";
            if (list.size() > 1) {
                videoUrl2 = list.get(1).getVideo_url();
            }
            VideoCacheManager.getInstance().startCache(videoUrl1, videoUrl2, new FileDownloadCallback() {
                @Override
                public void onResponse(Boolean response, int id) {
                    // Success and error take the same path, so the grid is filled whether or not
                    // caching worked. MATCH_FAILED is the state that hides the radar and shows
                    // failedLayout.
                    matchAdapter.setAnchors(list);
                    showState(MATCH_FAILED);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    matchAdapter.setAnchors(list);
                    showState(MATCH_FAILED);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only tv_refresh acts here; taps on tv_searching reach this method but match no branch.
        if (id == R.id.tv_refresh) {
            showState(MATCH_SUCCESS);
            // Posting on the view runs the request on the UI thread, one second after the radar is
            // shown, as in initView.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchFlashChatMatch();
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       // Releases the shared player when the page is destroyed, whereas onPause and
       // onHiddenChanged only pause it.
       VideoPlayerUtils.release();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenState = hidden;
        if (!hidden) {
            // Hiding a tab does not trigger onPause, so videos are paused and resumed here as the
            // page is hidden or shown.
            VideoPlayer.resumeAll();
        } else {
            VideoPlayer.pauseAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback is stopped, while videos are only paused.
        VoicePlayerManager.getInstance(getActivity()).stop();
        VideoPlayer.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page that resumes while hidden behind another tab keeps its videos paused.
        if (!hiddenState) {
            VideoPlayer.resumeAll();
        }
    }

    /**
     * State codes for showState; only these three values change the layout.
     */
    static final int MATCH_ING = 0;
    static final int MATCH_SUCCESS = 1;
    static final int MATCH_FAILED = 2;

}
