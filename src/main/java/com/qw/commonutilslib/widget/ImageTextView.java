/*
 * Draws one drawable beside its text as a compound drawable, optionally resized to a fixed pixel
 * size. The constructor reads the size, source and side from styled attributes. Each setDrawable
 * call replaces the drawable and runs updateDrawable again, which converts it to a bitmap, resizes
 * it and attaches it on the chosen side.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.api.Styleables;

public class ImageTextView extends androidx.appcompat.widget.AppCompatTextView {
    public int drawableWidth, drawableHeight;
    public Drawable drawable;
    /**
     * Side index from 1 to 4, as listed in the constructor; any other value makes updateDrawable
     * attach nothing and leaves earlier compound drawables in place.
     */
    public int drawableLocation;

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.ImageTextView);
        drawableWidth = typedArray.getDimensionPixelSize(Styleables.ImageTextView_drawable_width, 0);
        drawableHeight = typedArray.getDimensionPixelSize(Styleables.ImageTextView_drawable_height, 0);
        drawable = typedArray.getDrawable(Styleables.ImageTextView_drawable_src);
        drawableLocation = typedArray.getInt(Styleables.ImageTextView_drawable_location, 1); // 1,左边 2，上边 3，右边 4，底部
        typedArray.recycle();
        updateDrawable();
    }
    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ImageTextView(Context context) {
        this(context, null);
    }
    /**
     * 设置一个新的 Drawable
     */
    public void setDrawable(int drawableId) {
        try {
            // An id that cannot be loaded is caught and turned into a null drawable, which then
            // clears all compound drawables.
            drawable = getResources().getDrawable(drawableId);
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        }
        updateDrawable();
    }
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        updateDrawable();
    }
    public void updateDrawable() {
        if (drawable != null) {
            Bitmap bitmap = toBitmap(drawable);
            BitmapDrawable newDrawable;
            // Both sizes must be non-zero; if only one is set, the bitmap keeps its own size.
            if (drawableWidth != 0 && drawableHeight != 0) { // 指定了大小
                newDrawable = new BitmapDrawable(getResources(), scaleBitmap(bitmap, drawableWidth, drawableHeight));
            } else {
                newDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true));
            }
            switch (drawableLocation) {
                case 1: { //左边
                    // The bounds come from the new drawable's intrinsic size, which is why the
                    // bitmap is resized beforehand.
                    this.setCompoundDrawablesWithIntrinsicBounds(newDrawable, null, null, null);
                    break;
                }
                case 2: {
                    this.setCompoundDrawablesWithIntrinsicBounds(null, newDrawable, null, null);
                    break;
                }
                case 3: {
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, newDrawable, null);
                    break;
                }
                case 4: {
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, newDrawable);
                    break;
                }
            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    private Bitmap toBitmap(Drawable d) {
        // A drawable backed by a bitmap hands back that bitmap directly; any other drawable is
        // rendered into a new ARGB_8888 bitmap.
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // A drawable with no intrinsic size, such as a plain colour, uses the configured size, or
        // 1px when that is 0, so createBitmap never gets a zero dimension.
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.max(drawableWidth, 1);
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.max(drawableHeight, 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return b;
    }
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth(); //获取资源位图的宽
        int height = bitmap.getHeight(); //获取资源位图的高
        // Width and height scale separately, so 100x50 scaled to 40x40 gives factors of 0.4 and
        // 0.8, and the aspect ratio is not kept.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return newbmp;
    }
}
