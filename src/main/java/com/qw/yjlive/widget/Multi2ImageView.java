/*
 * Shows a list of image URLs as a grid of rounded, centre-cropped tiles with two columns and at
 * most two rows, so no more than four images appear. The grid needs the view's width, which comes
 * from setMaxWidth or from the first measure pass with a positive width. Until then, layoutImages
 * shows only an empty placeholder View, and onMeasure re-runs setList once the width is known.
 * setList computes the tile size and shared LayoutParams, and layoutImages rebuilds every child
 * row. A single image gets its own larger tile. Each tile's click reports its index and the whole
 * list to the listener.
 */
package com.qw.yjlive.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.device.DensityUtils;

import java.util.List;

/**
 * 用于展示朋友圈中可能出现的图片列表效果
 *
 */
public class Multi2ImageView extends LinearLayout {

    /**
     * A value of 0 means the width is not yet known. onMeasure and setList use it as the signal to
     * wait.
     */
    public int maxWidth = 0;
    public int imageSize = 0;
    /**
     * Field initialisers run after the LinearLayout constructor, so getContext() is already set
     * here.
     */
    public int spacing = DensityUtils.dpToPx(getContext(), 3f);
    public int maxHeight ;
    /**
     * Reassigned to 2 in layoutImages for every list size. createImageView reads it to choose
     * which tiles get a left gap.
     */
    public int columnCount = 2;
    /**
     * Rows at or beyond this index are skipped. A value of 0 or less removes the cap.
     */
    public int maxRows = 2 ;
    public float ratio = 1f;
    public LayoutParams singleImageParams;
    public LayoutParams leftGapParams;
    public LayoutParams squareParams;
    public LayoutParams rowParams;

    public List<String> images;
    public ItemClickListener itemClickListener;

    public Context context;

    /**
     * item点击回调接口
     */
    public interface ItemClickListener {

        /**
         * 单个item的点击回调
         *
         * @param v        该item对应的View
         * @param position 该item的位置，起始为0
         * @param imageList 全部图片数据
         */
        void onItemClick(View v, int position, List<String> imageList);
    }

    public Multi2ImageView(Context context) {
        this(context, null);
    }

    public Multi2ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

    }

    /**
     * Only an EXACTLY spec gives a positive width. AT_MOST yields Math.min(0, size), which is 0
     * for any non-negative size, and UNSPECIFIED yields 0.
     */
    public final int resolveSize(int measureSpec) {

        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.AT_MOST :
                result = Math.min(0 , specSize);
                break;
            case MeasureSpec.EXACTLY :
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED :
            default:
                result = 0;
                break;
        }

        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width detection runs only while maxWidth is still 0. After that, later measure passes
        // keep the first width even if the spec changes.
        if (maxWidth == 0) {
            int realWidth = resolveSize(widthMeasureSpec);
            if (realWidth > 0) {
                // 实际ImageView显示大小
                // 设置大小之后回调到这里确保imageSize被初始化
                maxWidth = realWidth;
                if (images != null && images.size() > 0) {
                    // Rebuilds the children now that sizes can be computed. The list is passed
                    // back in unchanged.
                    setList(images);
                }
            }
        }
        // 必须要调用 不调用抛出異常
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 根据图片URL列表绘制多图控件
     *
     * @param list 图片URL列表
     */
    public void setList(List<String> list) throws IllegalArgumentException {
        // 错误检测
        if (list == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        images = list;
        // 如果宽度未初始化完成，则不进行如何处理
        if (maxWidth > 0) {
            // Splits the width minus one gap per column boundary. For example, maxWidth 600 and
            // spacing 9 give (600 - 9) / 2 = 295 px per tile, using integer division.
            imageSize = (maxWidth - spacing * (columnCount - 1)) / columnCount;
            // 修正单独一张图片的逻辑时需要的参数
            maxHeight = maxWidth  ;
            // // 大小调整
            createLayoutParams();
        }
        // Runs even when the width is unknown, so the placeholder View is shown until onMeasure
        // supplies a width.
        layoutImages();
    }

    public final void layoutImages() {

        // 当前布局设置为垂直方向的线性布局
        this.setOrientation(LinearLayout.VERTICAL);
        // 移除当前的所有子控件，准备重新刷新
        removeAllViews();
        if (maxWidth == 0) {
            // 如果未设置最大宽度，则直接添加一个自由高度的View
            // 这么做的目的是既能够让外界看到多图控件是有东西的，
            // 也能够让它在RecyclerView这种环境中正确被“定位”
            addView(new View(getContext()));
            return;
        }
        // 没有图片，则不进行任何处理
        if (images == null || images.size() == 0) {
            return;
        }
        // 如果只有一张图片，则按照单个图片的展示方式展示
        else if (images.size() == 1) {
            ImageView imageView = createSingleImageView(0, false);
            addView(imageView);
            loadImage(imageView, images.get(0));
        } else {

            int size = images.size();

            if (size == 4) {
                // 图片数量为4张的时候，采用标准的2x2布局
                columnCount = 2;
            } else {
                columnCount = 2;
            }
            // 按照每行columnCount列的方式计算需要展示的行数
            int rowCount = size / columnCount + (size % columnCount > 0 ? 1 : 0);

            // 按行一行行添加到当前View中
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {

                // Returns rather than breaks, which ends the whole layout pass.
                if (maxRows > 0 && rowCursor >= maxRows) return;

                // 每行是一个水平方向的线性布局
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);


                // 根据行号设置与其上一行的间隔
                if (rowCursor != 0) {
                    rowLayout.setPadding(0, spacing, 0, 0);
                }

                // 计算当前行需要显示的列数
                // 如果不是最后一行或正好整除，则需要显示的列数为columnCount
                // 否则为最后剩余的数量
                int columnCount = (size % this.columnCount == 0
                                                || rowCursor != rowCount - 1)
                        ? this.columnCount : size % this.columnCount;
                // 当前行仍然添加到垂直布局当中
                addView(rowLayout);

                // 开始对当前行的每一列进行处理
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {

                    // 计算当前索引
                    int position = columnCursor + rowCursor * this.columnCount;

                    ImageView imageView = createImageView(position, true);
                    // 将构造好的图片View塞入当前行的线性布局中
                    rowLayout.addView(imageView);
                    // 讲图片加载到ImageView中
                    loadImage(imageView, images.get(position));
                }
            }
        }
    }

    public final ImageView createSingleImageView(final int position, boolean isMask) {
        String url = images.get(position);

        // The tag is set on this container, not the image, so the URL of the single image can be
        // read from the grid itself.
        setTag(url);
        RoundedImageView imageView = new RoundedImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setMaxHeight(maxHeight);

        // 圆角设置
        imageView.setCornerRadius(DensityUtils.dpToPx(getContext(), 3f));
        // 大小修正

        int w = maxWidth / 3 * 2;

        // 获取显示尺寸
        int h = (int)(w * 1.4f)   ;

         singleImageParams = new LayoutParams(w, h);

        imageView.setLayoutParams(singleImageParams);

        // The id comes from the URL's hash, so two equal URLs give views the same id.
        imageView.setId(url.hashCode());
        // 记住当前图片的索引值，设置点击回调
        imageView.setOnClickListener(new PositionClickListener(position));

        return imageView;
    }

    public final void createLayoutParams() {
        // 大小修正
        singleImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The same LayoutParams objects are shared by every tile of the same kind, so changing one
        // changes them all.
        squareParams = new LayoutParams(imageSize, imageSize);
        leftGapParams = new LayoutParams(imageSize, imageSize);
        // Only tiles after the first in a row use this, giving the gap between neighbours.
        leftGapParams.setMargins(spacing, 0, 0, 0);
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * 根据图片URL列表绘制多图控件
     *
     * @param list 图片URL列表
     */
    public void setList(List<String> list, float ratio) throws IllegalArgumentException {
        this.ratio = ratio;
        // A ratio of 0 is turned into 1 before the list is set.
        if (this.ratio == 0) {
            this.ratio = 1f;
        }
        setList(list);
    }

    public final ImageView createImageView(final int position, boolean isSquare) {
        String url = images.get(position);

        RoundedImageView imageView = new RoundedImageView(getContext());
        if (isSquare) {
            imageView.setCornerRadius(DensityUtils.dpToPx(getContext(), 3f));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 如果不是第一列，则设置向左方向的间隔，这样可以让它和它左侧的图片之间产生一个间隔
            imageView.setLayoutParams(
                    position % columnCount == 0 ? squareParams : leftGapParams);
        }

        imageView.setId(url.hashCode());
        // 记住当前图片的索引值，设置点击回调
        imageView.setOnClickListener(new PositionClickListener(position));

        return imageView;
    }


    public final void loadImage(ImageView imageView, String url) {

        // Skips the request for an Activity that is destroyed or finishing. Tiles keep whatever
        // they showed before.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) return;
        }

        Glide.with(context)
                .asBitmap()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_bg_d9d9d9_round_5))
                .load(url)
                .into(imageView);
    }

    /**
     * Captures the tile's index when the tile is created. The list is read at click time, so a
     * later setList changes which list the listener receives.
     */
    public class PositionClickListener implements OnClickListener {
        public int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position, images);
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Setting this does not rebuild the children. Call setList afterwards to lay out with the new
     * width. A non-zero value also stops onMeasure from detecting the width.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

}
