/*
 * Collects a feedback form and sends it as a report: a text whose length is shown against 240, any
 * of five labels, and up to four pictures. A label tap flips its entry in selectionStates and
 * rebuilds selectedTags. Picture tiles live in imagePaths, where the placeholder "local" stands
 * for the add tile; renderImages draws them, and ImageGridClickListener and PhotoPickCallback edit
 * that same list. On submit the pictures are uploaded one at a time with their URLs gathered in
 * order, then submitReport sends the text, labels and URLs while the submit button stays disabled.
 */
package com.qw.yjlive.mine_setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.ReportAddRequestBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;

import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.api.UploadUtil;
import app.api.listener.ItemClickListener;
import app.device.DensityUtils;
import app.device.ScreenUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {
    public EditText contentInput;

    /**
     * Selected flag per label position, 0 to 4, in the same order as suggestions.
     */
    public Map<Integer, Boolean> selectionStates;
    public List<String> suggestions;

    public RecyclerView tagRecycler;
    public TextView wordCountView;
    public TagAdapter tagAdapter;
    public Button submitButton;

    public LinearLayout imageContainer;
    /**
     * Picture uris in display order, with the "local" add tile at the end while fewer than four
     * are picked; shared with the tile listeners and the pick callback.
     */
    public List<String> imagePaths;
    /**
     * Upper bound ImageGridClickListener uses to size each pick.
     */
    public int maxImages = 4;
    public TextView imageCountView;

    /**
     * Side of each square tile in px: screen width less 15dp on each side, split four ways. E.g.
     * 1080px at 3x density: (1080 - 45 * 2) / 4 = 247, integer division.
     */
    public int itemSize;
    public LayoutInflater inflater;
    /**
     * Texts of the chosen labels, rebuilt on each toggle; sendFeedback reads it as the report
     * type.
     */
    public List<String> selectedTags;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    public void findView(View rooView) {
        contentInput = rooView.findViewById(R.id.content_input);
        wordCountView = rooView.findViewById(R.id.text_word_num);
        tagRecycler = rooView.findViewById(R.id.recycler_tags);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        tagRecycler.setLayoutManager(layoutManager);
        // Three columns, matching the grid's span count, with 15dp spacing.
        tagRecycler.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(Utils.getContext(), 15.0F),false));
        tagAdapter = new TagAdapter();
        tagAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object bean, int position) {
                // status is read before toggleSuggestion flips it, so the view is set to the new
                // state; the full refresh then recolours every label.
                boolean status = selectionStates.get(position);
                ((TextView) view).setSelected(!status);
                toggleSuggestion(position);
                tagAdapter.notifyDataSetChanged();
            }
        });
        tagRecycler.setAdapter(tagAdapter);

        submitButton = rooView.findViewById(R.id.btn_confirm);
        submitButton.setOnClickListener(this);

        imageContainer = rooView.findViewById(R.id.layout_images);
        itemSize = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(this, 15.0F) * 2) / 4;
        imageCountView = rooView.findViewById(R.id.text_img_num);

        //显示已输入字数
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 240, e.g. 17 characters shows 17/240; the text
                // itself is not cut here.
                wordCountView.setText(MessageFormat.format("{0}/240", s.length()));
            }
        });

        //解决滑动冲突
        contentInput.setOnTouchListener((v, event) -> {
            // While a finger is on the input, the parent is asked not to take the touch so the
            // text can scroll; ACTION_UP hands it back, and returning false lets the EditText
            // handle the event as usual.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first for the base class's own views; only the submit button is
        // handled here.
        if (view == submitButton) {
            submit();
        }
    }

    @Override
    public void loadData() {
        // One false entry per label below; the keys must equal the indexes of suggestions, since
        // toggleSuggestion and onBindViewHolder look both up by the same position.
        selectionStates = new HashMap<>();
        selectionStates.put(0, false);
        selectionStates.put(1, false);
        selectionStates.put(2, false);
        selectionStates.put(3, false);
        selectionStates.put(4, false);

        suggestions = new ArrayList<>();
        suggestions.add("功能建议");
        suggestions.add("BUG反馈");
        suggestions.add("内容建议");
        suggestions.add("  建议  ");
        suggestions.add("体验建议");
        tagAdapter.setItems(suggestions);

        imagePaths = new ArrayList<>();
        //添加一个占位的路径
        imagePaths.add("local");
        // With only the placeholder in the list, one add tile is drawn.
        renderImages(imagePaths);
    }


    public final void toggleSuggestion(int position) {
        // selectedTags is rebuilt from every entry of selectionStates on each call, so it follows
        // label order, not click order. E.g. clicking label 2 and then label 0 gives [label 0,
        // label 2].
        selectedTags = new ArrayList<>();
        if(selectionStates == null) {
            return;
        }
        boolean status = selectionStates.get(position);
        selectionStates.put(position, !status);

        for(int i = 0; i < selectionStates.size(); i++) {
            boolean subStatus = selectionStates.get(i);
            if(subStatus) {
                selectedTags.add(suggestions.get(i));
            }else{
                removeMatchingItems(selectedTags, suggestions.get(i));
            }
        }
    }

    public final void submit() {
        String content = contentInput.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入问题描述");
            return;
        }
        // The "local" add tile is no picture; the rest are the picked pictures' uris.
        List<String> pictures = new ArrayList<>();
        for (String path : imagePaths) {
            if (!TextUtils.equals("local", path)) {
                pictures.add(path);
            }
        }
        showLoading();
        // The button stays disabled until the upload chain or the report call ends, which stops a
        // second submit from starting a parallel chain.
        submitButton.setEnabled(false);
        uploadPictures(pictures, new ArrayList<String>(), content);
    }

    /**
     * Uploads the pictures one after the other (urls holds the answers so far), then sends the
     * feedback with their URLs.
     */
    public final void uploadPictures(final List<String> pictures, final List<String> urls, final String content) {
        // The next picture's index equals the number of URLs gathered, so urls doubles as the
        // progress counter. E.g. with two pictures: 0 URLs uploads picture 0, 1 uploads picture 1,
        // and 2 sends the feedback. With no pictures the feedback goes out at once.
        if (urls.size() >= pictures.size()) {
            sendFeedback(content, urls);
            return;
        }
        // The picker hands back file uris; the upload reads the file itself.
        Uri uri = Uri.parse(pictures.get(urls.size()));
        // Strings with any other scheme are passed unchanged as the path.
        String path = TextUtils.equals("file", uri.getScheme()) ? uri.getPath() : pictures.get(urls.size());
        UploadUtil.uploadFile(path, new ApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<UploadResultBean> response) {
                // Each success appends one URL and recurses, so the URLs keep the pictures' order;
                // a failure ends the chain without sending, and the uploads done so far are not
                // used.
                urls.add(response.getData().getUrl());
                uploadPictures(pictures, urls, content);
            }

            @Override
            public void onError(String errorMessage) {
                dismissLoading();
                submitButton.setEnabled(true);
                ToastUtils.showToast(errorMessage);
            }

            // Loading stays on between uploads; the report call or an error closes it.
            @Override
            public void onComplete() {
            }
        });
    }

    public final void sendFeedback(String content, List<String> urls) {
        ReportAddRequestBean requestBean = new ReportAddRequestBean();
        // No reported user: the feedback goes to the platform. The chosen labels are its type.
        requestBean.setReportUserId(0);
        // Labels are joined with commas, e.g. two chosen labels become "A,B"; with none chosen, or
        // before any toggle, the type is empty.
        requestBean.setReportType(selectedTags == null ? "" : TextUtils.join(",", selectedTags));
        requestBean.setDescription(content);
        requestBean.setReportImgs(urls);
        httpClient.submitReport(requestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean response) {
                ToastUtils.showToast("反馈成功，感谢您的宝贵意见");
                // The screen closes only on success; on error the form stays filled so it can be
                // sent again.
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onComplete() {
                // Loading and the button are restored here; onError only shows the message.
                dismissLoading();
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * Removes every entry equal to mItem through the iterator, which allows removal during the
     * walk; used on selectedTags and on the shared imagePaths alike.
     */
    public final void removeMatchingItems(List<String> list, String mItem) {
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (TextUtils.equals(item, mItem)) {
                iterator.remove();
            }
        }
    }


    /**
     * 展示图片菜单
     */
    public final void showImageMenu(final String path) {
        List<String> titles = new ArrayList<>();
        titles.add("预览");
        titles.add("删除");
        titles.add("取消");
        DialogUtils.showListDialog(titles, new ItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String s, int i) {
                // Only index 1, the delete entry of the three titles, acts here.
                if (i == 1) {
                    //删除path
                    removeMatchingItems(imagePaths, path);
                    renderImages(imagePaths);
                }
            }
        });

    }

    /**
     * 渲染图片
     */
    public final void renderImages(List<String> paths) {
        // Returns early if called before findView has found the container.
        if (imageContainer == null) return;
        // The whole row is rebuilt from paths each time, so the tiles match the list.
        imageContainer.removeAllViews();
        this.inflater = LayoutInflater.from(this);
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            // Inflated without a parent, so the square layout params of itemSize are set
            // explicitly.
            View view = inflater.inflate(R.layout.item_feedback_image_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
            final ImageView imageView = view.findViewById(R.id.item_view_image);
            if (TextUtils.equals("local", path)) {
                imageView.setImageResource(R.drawable.icon_add_album);
            } else {
                picasso.load(paths.get(i)).into(imageView);
            }
            // The path is kept as the tile's tag; ImageGridClickListener reads it to tell the add
            // tile from a picture.
            imageView.setTag(path);
            // Every tile's listener holds the same paths list, so picks and deletions edit that
            // shared list.
            imageView.setOnClickListener(new ImageGridClickListener(this, paths));
            imageContainer.addView(view);
        }
    }


    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.text_tag);
        }
    }

    /**
     * Draws the labels from items; the selection colour comes from the outer activity's
     * selectionStates, so the adapter holds no selection state of its own.
     */
    public class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {
        public List<String> items;
        public LinearLayout.LayoutParams itemParams;
        public ItemClickListener clickListener;

        /**
         * 设置点击事件监听器
         */
        public void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_tag_layout, null);
            // Full width with wrapped height; onBindViewHolder applies these params to each label.
            this.itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            return new TagViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, final int position) {
            holder.label.setBackgroundResource(R.drawable.feedback_tag_bg);
            holder.label.setText(getItem(position));

            //是选择状态吗
            holder.label.setTextColor(getResources().getColor(selectionStates.get(position) ? com.sdk.keepbackground.R.color.base_color_white : R.color.recommend_item_tab_normal_color));

            // Padding is given in raw pixels, not dp.
            holder.label.setPadding(23,9,23,9);
            holder.label.setLayoutParams(this.itemParams);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null) {
                        // position is the one captured at bind time; the label view is passed so
                        // the caller can set its selected state.
                        clickListener.onItemClick(holder.label,getItem(position), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public final void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public final String getItem(int index) {
            // Out of range or before setItems, null is returned instead of throwing.
            if(items == null || items.size() <= index) {
                return null;
            }
            return items.get(index);
        }
    }
}
