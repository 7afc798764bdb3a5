/*
 * Shows the user's photo album as a three-column grid of up to six entries, where a trailing tile
 * of type "1001" opens the photo picker. The saved album is fetched on load and appended to
 * albumBeans, which the adapter displays. Picked photos are uploaded one by one, and once every
 * upload has reported back the grid is redrawn with the add tile restored. Each upload's returned
 * URL is kept in uploadedUrls, keyed by the photo's uri, and the confirm button submits the URLs
 * of the entries still in the list. Tapping an ordinary entry offers preview or delete: unsaved
 * entries are dropped locally, while saved ones are deleted on the server.
 */
package com.qw.yjlive.mine_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.AlbumAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.PreViewActivity;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;

import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.LogUtils;
import app.api.ToastUtils;
import app.api.UploadUtil;
import app.api.UserManager;
import app.adapter.holder.DefaultAdapterFactory;
import app.device.AvatarPicker;
import app.device.DensityUtils;
import app.api.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户相册
 */

public class MineAlbumActivity extends BaseActivity {
    /**
     * Placeholder entry of type "1001" that renders as the add tile; it is kept in albumBeans only
     * while there are fewer than six entries and is matched by reference through contains and
     * remove.
     */
    private RowsBean addItem;
    private int pickedCount = 0;
    /**
     * Picker limit; 6 - albumBeans.size() + 1 counts the add tile as a free slot, so 3 photos plus
     * the tile (size 4) allows 3 more picks.
     */
    private int maxCount = 6;
    /**
     * Upload batch counters: expectedUploads is the batch size, and completedUploads is
     * incremented once per upload on error or completion, so they are equal when the whole batch
     * has reported back.
     */
    private volatile int expectedUploads;
    private volatile int completedUploads = 0;
    /**
     * Maps a picked photo's uri string to the URL returned by its upload; saveAlbum submits only
     * URLs found here.
     */
    private Map<String, String> uploadedUrls;
    private List<RowsBean> albumBeans;
    private AlbumAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_album;
    }

    @Override
    public void findView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The "AlbumHolder" key selects the adapter type that is cast to AlbumHolder's adapter
        // here.
        adapter = (AlbumAdapter) DefaultAdapterFactory.getInstance().createAdapter("AlbumHolder");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(Utils.getContext(), 6), false));
        recyclerView.setAdapter(adapter);
        uploadedUrls = new HashMap<>();

        adapter.setOnItemClickListener(new ItemClickListener<RowsBean>() {
            @Override
            public void onItemClick(View view, RowsBean bean, int position) {
                // Only the add tile opens the picker; any other entry shows the preview/delete
                // options.
                if (TextUtils.equals("1001", bean.type)) {
                    maxCount = 6 - albumBeans.size() + 1;
                    AvatarPicker.getInstance()
                            .pickPhotos(pickedCount, maxCount, new AvatarPicker.PhotoResultListener() {
                                @Override
                                public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                                    List<RowsBean> beans = new ArrayList<>();
                                    showLoading();
                                    for (int i = 0; i < resultPhotos.size(); i++) {
                                        Photo photo = resultPhotos.get(i);
                                        RowsBean bean = new RowsBean();
                                        // The timestamp plus the loop index gives each photo in
                                        // one batch a distinct id.
                                        bean.setId(System.currentTimeMillis() + i);
                                        bean.setAlbumUrl("");
                                        bean.setStatus("");
                                        bean.setDuration(photo.duration);
                                        bean.setHeight(photo.height);
                                        bean.setWidth(photo.width);
                                        bean.setSelected(photo.selected);
                                        bean.setSize(photo.size);
                                        bean.setName(photo.name);
                                        bean.setPath(photo.path);
                                        bean.setTime(photo.time);
                                        bean.setType(photo.type);
                                        // The uri string becomes the key in uploadedUrls, so it
                                        // must match what saveAlbum and delete look up later.
                                        bean.setUri(photo.uri.toString());
                                        bean.setSelectedOriginal(photo.selectedOriginal);
                                        beans.add(bean);
                                    }
                                    // showLoading above stays on until refreshWhenUploadsDone sees
                                    // every upload of this batch report back.
                                    uploadBeans(beans);
                                }
                            });
                } else {
                    showItemOptions(bean);
                }
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void loadData() {
        // The album request is issued before albumBeans and addItem are created below; its result
        // handler appends to both, so it relies on the response arriving after loadData returns.
        loadAlbum();
        albumBeans = new ArrayList<>();
        addItem = new RowsBean();
        addItem.setType("1001");
        addItem.setAlbumUrl("local_url");
        addItem.setPath("local_path");
        adapter.setData(albumBeans);
        maxCount = 6 - albumBeans.size() + 1;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_confirm) {
            saveAlbum();
        }
    }

    /**
     * 保存到相册
     *
     * */
    private void saveAlbum() {
        // The toast appears only if at least one upload succeeded during this session, but the
        // submit below runs either way.
        if (uploadedUrls.size() > 0) {
            ToastUtils.showToast("相册保存成功，请耐心等待审核");
        }

        List<String> strings = new ArrayList<>();
        // Keeps list order and skips loaded rows and the add tile, since only freshly uploaded
        // entries have a uri recorded in uploadedUrls.
        for (int i = 0; i < albumBeans.size(); i++) {
            RowsBean rowsBean = albumBeans.get(i);
            if (uploadedUrls.containsKey(rowsBean.uri)) {
                String url = uploadedUrls.get(rowsBean.uri);
                strings.add(url);
            }
        }
        showLoading();
        httpClient.submitAlbum(UserManager.getInstance().getUserToken(), strings, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean bean) {
                dismissLoading();
            }

            @Override
            public void onError(String e) {
                dismissLoading();
            }

            @Override
            public void onComplete() {
                // The screen closes only on completion; after onError it stays open with the
                // loading dialog dismissed.
                finish();
            }
        });
    }

    /**
     * 上传信息是否已经完成
     */
    private void refreshWhenUploadsDone() {

        // Called once per finished upload; only the last one in the batch passes this check and
        // redraws.
        if (expectedUploads == completedUploads) {
            // 上传操作已完成，可以执行刷新等操作
            if (albumBeans.size() != 6 && !albumBeans.contains(addItem)) {
                albumBeans.add(addItem);
            }

            adapter.setData(albumBeans);

            dismissLoading();
        }
    }

    /**
     * 获取个人相册
     */
    private void loadAlbum() {
        showLoading();
        final UserDetailInfoBean ownerUserInfo = UserManager.getInstance().getUserInfo();
        httpClient.getUserAlbum(UserManager.getInstance().getUserToken(), String.valueOf(ownerUserInfo.getUserId()),
                new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<RowsBean>>>() {
                    @Override
                    public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<RowsBean>> bean) {
                        appendLoadedRows(bean);
                    }

                    @Override
                    public void onError(String e) {
                        dismissLoading();
                        ToastUtils.showToast(e);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }



    /**
     * 批量上传beans集合
     *
     */
    private void uploadBeans(List<RowsBean> beans) {
        // The counter is reset for each picker result, so counts from earlier batches do not carry
        // over.
        completedUploads = 0;
        // The tile is taken out so that uploaded photos are appended after the existing ones, and
        // refreshWhenUploadsDone puts it back at the end.
        if (albumBeans.contains(addItem)){
            albumBeans.remove(addItem);
        }

        expectedUploads = beans.size();
        for (int i = 0; i < beans.size(); i++) {

            final RowsBean bean = beans.get(i);
            UploadUtil.uploadFile(bean.path, new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
                @Override
                public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> bean1) {
                    // Only a response code of "200" records the URL and shows the photo; any other
                    // code still counts as finished through onComplete.
                    if (TextUtils.equals(bean1.getCode(), String.valueOf(200))) {
                        uploadedUrls.put(bean.uri, bean1.getData().getUrl());
                        // Entries are appended in the order the responses arrive, which may differ
                        // from the order they were picked.
                        albumBeans.add(bean);
                    }
                }

                @Override
                public void onError(String e) {
                    ToastUtils.showToast(e);
                    completedUploads++;
                    refreshWhenUploadsDone();
                }

                @Override
                public void onComplete() {
                    completedUploads++;
                    refreshWhenUploadsDone();
                }
            });
        }
    }

    /**
     * 点击相册每一项触发
     *
     */
    private void showItemOptions(final RowsBean bean) {
        if (UserManager.getInstance().getUserInfo().isIsAnchor()) {
            // For an anchor, options open only when the list holds six entries (which may include
            // the add tile); otherwise deletion is refused with a toast.
            if (albumBeans.size() > 5) {
                List<String> strings = new ArrayList<>();
                strings.add("预览");
                strings.add("删除");
                strings.add("取消");
                DialogUtils.showListDialog(strings, new ItemClickListener<String>() {
                    @Override
                    public void onItemClick(View view, String data, int position) {
                        // Dialog positions match the list order: 0 preview, 1 delete, 2 cancel,
                        // which does nothing.
                        if (position == 0) {
                            Bundle bundle = new Bundle();
                            // The entry is passed to PreViewActivity as JSON under the "preVideo"
                            // key.
                            bundle.putString("preVideo", new Gson().toJson(bean));
                            goToActivityWithBundle(PreViewActivity.class, bundle);
                        } else if (position == 1) {
                            // An empty albumUrl marks an entry uploaded in this session but not
                            // yet submitted; the && means remove is attempted only for such
                            // entries.
                            boolean isRemove = TextUtils.isEmpty(bean.getAlbumUrl()) && albumBeans.remove(bean);
                            if (TextUtils.isEmpty(bean.getAlbumUrl())) {
                                if (isRemove) {
                                    if (uploadedUrls != null) {
                                        if (uploadedUrls.containsKey(bean.uri)){
                                            // Dropping the URL keeps saveAlbum from submitting a
                                            // photo the user removed.
                                            uploadedUrls.remove(bean.uri);
                                        }
                                    }
                                    if (albumBeans.size() < 6) {
                                        if (!albumBeans.contains(addItem)){
                                            albumBeans.add(addItem);
                                        }
                                    }
                                    adapter.setData(albumBeans);
                                    maxCount = 6 - albumBeans.size() + 1;
                                }
                            } else {
                                // Entries with an albumUrl came from the server, so deletion is
                                // delegated to the server request and the list changes only after
                                // it succeeds.
                                deleteAlbumItem(bean);
                            }
                        }
                    }
                });
            } else {
                LogUtils.debug("如果主播认证通过，那么相片删除后，保留相片不能少于4张");
                ToastUtils.showToast("如果主播认证通过，那么相片删除后，保留相片不能少于4张");
            }
        } else {
            List<String> strings = new ArrayList<>();
            strings.add("预览");
            strings.add("删除");
            strings.add("取消");
            DialogUtils.showListDialog(strings, new ItemClickListener<String>() {
                @Override
                public void onItemClick(View view, String data, int position) {
                    if (position == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("preVideo", new Gson().toJson(bean));
                        goToActivityWithBundle(PreViewActivity.class, bundle);
                    } else if (position == 1) {
                        // Same handling as the anchor branch: unsaved entries are removed locally,
                        // and saved ones go through deleteAlbumItem.
                        boolean isRemove = TextUtils.isEmpty(bean.getAlbumUrl()) && albumBeans.remove(bean);
                        if (TextUtils.isEmpty(bean.getAlbumUrl())) {
                            if (isRemove) {
                                if (uploadedUrls != null) {
                                    if (uploadedUrls.containsKey(bean.uri)) {
                                        uploadedUrls.remove(bean.uri);
                                    }
                                }
                                if (albumBeans.size() < 6) {
                                    if (!albumBeans.contains(addItem)){
                                        albumBeans.add(addItem);
                                    }
                                }
                                adapter.setData(albumBeans);

                                // Recomputes the picker limit, although the add-tile click also
                                // recomputes it before opening the picker.
                                maxCount = 6 - albumBeans.size() + 1;
                            }
                        } else {
                            deleteAlbumItem(bean);
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除相册
     */
    private void deleteAlbumItem(final RowsBean bean) {
        List<Long> ids = new ArrayList<>();
        // The server delete takes a list of ids; here it always holds the single tapped entry's
        // id.
        ids.add(bean.getId());
        httpClient.deleteAlbum(UserManager.getInstance().getUserToken(), ids, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean response) {
                // This removes the item and restores the add tile only after the server accepts
                // the delete. A single deletion always leaves fewer than 6 items.
                albumBeans.remove(bean);
                if (!albumBeans.contains(addItem)){
                    albumBeans.add(addItem);
                }
                adapter.setData(albumBeans);
            }

            @Override
            public void onError(String e) {
                // On failure the entry stays in the list and only the error text is shown.
                ToastUtils.showToast(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 追加加载到的相册数据
     *
     */
    private void appendLoadedRows(NetBaseResponseBean<BaseInnerBean<RowsBean>> bean) {
       
        // Rows are appended, not replaced, so the list must be empty at this point for the count
        // to stay within six.
        List<RowsBean> rows = bean.getData().getRows();
        albumBeans.addAll(rows);

        if (albumBeans.size() < 6) { //少于六张，最后一张添加
            // The add tile is added only with fewer than six photos, so a full album shows no
            // picker tile.
            albumBeans.add(addItem);
        }

        adapter.setData(albumBeans);
    }

  
}
