/*
 * Picasso transformation that keeps the whole image at its own size and draws it through a shader
 * as an anti-aliased rounded rectangle, leaving the cut corners transparent.
 */
package app.device;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆角: the whole image with its corners rounded by the given radius in pixels.
 */
public class RoundCornerTransformation implements Transformation {

    private final int radiusPx;

    public RoundCornerTransformation(int radiusPx) {
        this.radiusPx = radiusPx;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radiusPx, radiusPx, paint);
        // The result is always a new bitmap, so the source is always recycled here.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The radius is part of the key, so Picasso caches each radius separately.
        return "round_corner_" + radiusPx;
    }
}
