/*
 * Shows anchors near the device in a two-column grid, requested with the stored longitude,
 * latitude and city. initView builds the grid and starts the Baidu location client at once if a
 * location permission is already held. The first fix, from LocationReceiver or handleLocation, is
 * kept in location, copied into the request fields and triggers a load. Until then the request
 * fields keep their default coordinates. Refresh resets page and the anchors list before loading,
 * and the empty view doubles as the network-error and permission-denied prompt.
 */
package com.qw.yjlive.home.fragment.recommend;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.InnerNearbyGridAdapter;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.yjlive.home.fragment.BaseFragment;

import app.api.ApiClient;
import app.api.ToastUtils;
import app.api.UserManager;
import app.adapter.holder.DefaultAdapterFactory;
import app.device.DensityUtils;
import app.api.network.NetworkUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class InnerNearbyFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public InnerNearbyGridAdapter adapter;
    /**
     * Collects rows across pages; refresh swaps in a new list, and after each non-empty page the
     * whole list is handed to the adapter.
     */
    public List<AnchorDetailBean> anchors;

    /**
     * Next page to request, starting at 1; appendAnchors moves it on only when a page brings rows,
     * so an empty or dataless page is asked for again on the next load-more.
     */
    public int page = 1;

    //空提示布局
    public View emptyView;
    public ImageView emptyImage;
    public TextView emptyText;
    public Button retryButton;

    //百度定位客户端
    public LocationClient locationClient;
    //定位监听
    public LocationReceiver locationListener = new LocationReceiver();
    //监听百度SDK key验证是否成功
    public BaiduSDKReceiver sdkReceiver;

    //定位数据
    public BDLocation location = null;
    /**
     * Sent with every request until the first fix replaces them, so a refresh before locating
     * still has coordinates; city stays null until a fix sets it.
     */
    public double longitude = 112.900883;//经度
    public double latitude = 28.219443;//纬度
    public String city;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inner_nearby;
    }

    /**
     * 判断当前定位数据是否可以使用
     * 如果locationClient或者当前定位数据不为null，说明当前定位数据可用。
     * 否则请求定位权限并开启定位，更新数据。
     */
    public void ensureLocation() {
        //尚未开始定位时请求权限并定位
        if (locationClient == null && location == null)
            requestLocationPermission();
    }

    /**
     * Must run before loadAnchors or either show method, since they all touch these views;
     * initView calls it before starting location. The text set here is the same one
     * showNetworkError sets.
     */
    public final void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        emptyImage = findViewById(R.id.empty_image);
        emptyText = findViewById(R.id.empty_text);
        retryButton = findViewById(R.id.retry_button);

        emptyImage.setImageResource(R.drawable.icon_network_empty);
        emptyText.setText("\u7f51\u7edc\u4e0d\u597d  \u8bf7\u91cd\u8bd5");
    }

    /**
     * 更新当前已获取的定位数据，同时更新附近主播信息
     * 仅在尚无定位数据时生效
     * A fix that comes before the page's views are made is left out: the page then locates itself.
     *
     * @param location 传入已获取的定位数据
     */
    public void handleLocation(BDLocation location) {
        //定位已获取的话，保存当前的定位信息；同时之前不拥有定位信息，才加载用户位置信息，否则不更改定位信息
        if (locationClient == null && this.location == null && emptyView != null) {
            // Unlike LocationReceiver, this path does not copy the coordinates into UserManager.
            this.location = location;
            longitude = this.location.getLongitude();
            latitude = this.location.getLatitude();
            city = this.location.getCity();

            // Loads the current page, not page 1, and passes no refresh layout, so there is
            // nothing to finish when the request ends.
            loadAnchors(0, null);
        }
    }

    /**
     * 开启百度SDK定位（6.0及以上版本需要定位权限）
     */
    public final void startLocation() {
        //不需要重新启动定位的情况
        if (locationClient != null || location != null) {
            // Returning here keeps at most one client and stops a restart once a fix is held.
            return;
        }

        getResources().getString(R.string.Making_sure_your_location);
        // Creating the client is what ensureLocation, handleLocation and the guard above test for,
        // so from this point those treat location as started.
        locationClient = new LocationClient(getActivity());

        locationClient.registerLocationListener(locationListener);//监听定位回调

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes come back as GCJ-02 coordinates, so the longitude and latitude later sent with
        // requests are in that system.
        option.setCoorType("gcj02");
        // The client keeps reporting on this interval, but LocationReceiver only acts on the first
        // fix it gets.
        option.setScanSpan(30000);//30秒扫描一次
        option.setAddrType("all");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    //请求定位权限
    public final void requestLocationPermission() {
        // Below Android 6.0 permissions are granted at install time, so location starts without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.permission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            ToastUtils.showToast("\u8bf7\u6388\u4e88\u5b9a\u4f4d\u6743\u9650\uff0c\u5426\u5219\u9644\u8fd1\u529f\u80fd\u5c06\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528");
                            // After the hint toast the request goes on to the system prompt
                            // instead of being dropped.
                            shouldRequest.again(true);
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            // Repeated grants do not make a second client because of the guard at
                            // the top of startLocation.
                            startLocation();
                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {
                            ToastUtils.showToast("\u8bf7\u6388\u4e88\u5b9a\u4f4d\u6743\u9650\uff0c\u5426\u5219\u9644\u8fd1\u529f\u80fd\u5c06\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528");
                            // Runs for both one-time and permanent denial; the retry button shown
                            // by showPermissionDenied asks again.
                            showPermissionDenied();
                        }
                    })
                    .request();
        } else {
            startLocation();
        }
    }

    //显示权限被拒提示
    public final void showPermissionDenied() {
        //显示重试
        emptyText.setText("\u8bf7\u6388\u4e88\u4f4d\u7f6e\u6743\u9650");
        retryButton.setText("\u83b7\u53d6\u6743\u9650");
        retryButton.setVisibility(View.VISIBLE);

        emptyView.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocationPermission();
            }
        });
        // The grid stays hidden while the prompt shows; loadAnchors makes it visible again on its
        // next attempt with a network.
        recyclerView.setVisibility(View.GONE);
    }

    //显示网络错误
    public final void showNetworkError() {
        emptyText.setText("\u7f51\u7edc\u4e0d\u597d  \u8bf7\u91cd\u8bd5");
        // With the retry button hidden, the view only goes away on a later refresh, load-more or
        // first fix that reaches loadAnchors with a network.
        retryButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        //回收资源
        if (locationClient != null) {
            // Stops the periodic fixes; the receiver is unregistered from the same activity it was
            // registered with in initView.
            locationClient.stop();
        }
        getActivity().unregisterReceiver(sdkReceiver);// SDK的监听注册
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (locationClient != null) {
            // Updates stop while paused; onResume restarts the client only while no fix has been
            // kept yet.
            locationClient.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        //尚未获取定位时恢复定位
        if (locationClient != null && location == null) {
            locationClient.start();
        }
        super.onResume();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recommendAnchorsTabContentView);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // Female users get no side margin on the grid, others 3 dp on each side.
        int spacing = UserManager.getInstance().isFemale() ? 0 : DensityUtils.dpToPx(Utils.getApp(), 3.0F);
        layoutParams.setMargins(spacing, 0, spacing, 0);
        recyclerView.setLayoutParams(layoutParams);

        initEmptyView();
        adapter = (InnerNearbyGridAdapter) DefaultAdapterFactory.getInstance()
                .createAdapter("InnerNearbyGridViewHolder");
        // This only has effect if the adapter returns a per-item id from getItemId.
        adapter.setHasStableIds(true);

        //网格布局，两列
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // With 2 columns and includeEdge false, 3 dp becomes one 3 dp gap between the columns, no
        // offset at the outer sides, and 3 dp above every row after the first.
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(2, DensityUtils.dpToPx(
                        Utils.getApp(), 3.0F), false));

        //设置适配器
        recyclerView.setAdapter(adapter);

        //数据初始化
        anchors = new ArrayList<>();

        //当前6.0及以上版本:检查是否拥有定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //已有定位权限，开启定位
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // No load starts here: the first page comes from the first fix or from a refresh,
                // and without a granted permission nothing asks for one until ensureLocation or
                // the retry button.
                startLocation();
            }
        } else {
            startLocation();
        }

        //注册百度SDK监听
        IntentFilter iFilter = new IntentFilter();
        // Only these two actions reach BaiduSDKReceiver, which logs them and changes nothing else.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        sdkReceiver = new BaiduSDKReceiver();
        getActivity().registerReceiver(sdkReceiver, iFilter);
    }

    @Override
    public void onRefreshing(RefreshLayout refreshLayout) {
        // Only a visible page restarts from page 1 with a fresh list.
        if (isVisibleToUser) {
            page = 1;
            anchors = new ArrayList<>();
            loadAnchors(0, refreshLayout);
        }
    }

    /**
     * 加载主播信息，之后更新UI
     *
     * @param type 0或1，决定请求结束时如何结束刷新布局的状态
     */
    public final void loadAnchors(@IntRange(from = 0, to = 1) int type, RefreshLayout refreshLayout) {
        // With no network, the error view replaces the grid and the layout is finished at once,
        // type 1 as load-more and anything else as refresh, because no callback will run to finish
        // it.
        if (!NetworkUtils.isNetworkConnected(Utils.getApp())) {
            showNetworkError();
            ToastUtils.showToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
            if (refreshLayout != null) {
                if (type == 1) {
                    refreshLayout
                            .finishLoadMore();
                } else {
                    refreshLayout
                            .finishRefresh();
                }
            }
            return;
        }

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Asks for the current page near the stored longitude, latitude and city; the request
        // itself never changes page.
        appHelper.getNearbyAnchors(page, 100,
                longitude, latitude, city, new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>() {
                    @Override
                    public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>
                                               bean) {
                        // Only this callback touches the data; onComplete and onError just dismiss
                        // the dialog and finish the layout, so an error shows nothing to the user.
                        appendAnchors(bean);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                        if (refreshLayout != null) {
                            if (type == 1) {
                                refreshLayout
                                        .finishLoadMore();
                            } else {
                                refreshLayout
                                        .finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissDialog();
                        if (refreshLayout != null) {
                            if (type == 1) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }
                });
    }

    public final void appendAnchors(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> bean) {
        BaseInnerBean<AnchorDetailBean> bean1 = bean.getData();
        // A response without data leaves both the list and page as they were.
        if (bean1 == null) {
            return;
        }
        List<AnchorDetailBean> newAnchors = bean1.getRows();
        // Rows are appended to the list built up so far, and the whole list, not just the new
        // page, goes to the adapter.
        if (newAnchors != null && newAnchors.size() > 0) {
            page++;
            anchors.addAll(newAnchors);
            adapter.setAnchors(anchors);
        }
    }

    @Override
    public void onLoadingMore(RefreshLayout refreshLayout) {
        // Carries on from the page appendAnchors last moved to, adding to the rows already shown.
        loadAnchors(1, refreshLayout);
    }

    /**
     * 定位接口监听类，用于接收定位结果,获取定位的经纬度地址等信息
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null callback is ignored and keeps the client waiting for the next report.
            if (location == null) {
                return;
            }
            String TAG = "map";
            Log.d(TAG, "On location change received:" + location);
            Log.d(TAG, "addr:" + location.getAddrStr());

            // Only the first fix is used; later periodic fixes are logged but change nothing, so
            // the list is not reloaded on every report.
            if (InnerNearbyFragment.this.location == null) {
                InnerNearbyFragment.this.location = location;
                longitude = InnerNearbyFragment.this.location.getLongitude();
                latitude = InnerNearbyFragment.this.location.getLatitude();
                city = InnerNearbyFragment.this.location.getCity();
                // The coordinates are also written to UserManager's shared fields.
                UserManager.getInstance().longitude = longitude;
                UserManager.getInstance().latitude = latitude;
                // Uses the current page and appends to anchors, since nothing resets them on this
                // path.
                loadAnchors(0, null);
            }
        }
    }

    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // Read for every broadcast but logged only for the network action.
            final String webPositionError = getResources().getString(R.string.Network_error);
            if (s.equals("permission check error")) {
                Log.e(InnerNearbyFragment.class.getSimpleName(), "onReceive: " + getResources().getString(R.string.please_check));
            } else if (s.equals("network error")) {
                Log.e(InnerNearbyFragment.class.getSimpleName(), "onReceive: " + webPositionError);
            }
        }
    }

}
