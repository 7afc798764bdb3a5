/*
 * Unlike uCrop's screen, nothing is shown and the user cannot move, rotate or cancel: onCreate
 * keeps the largest centred rectangle and finishes at once, ignoring every option but the
 * free-style flag.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in (uCrop): the crop screen without its editing UI. It crops the source to the aspect ratio
 * (the largest centred rectangle; the whole image when free-style or no ratio), scales the result
 * down to fit the maximum size, writes it to the destination as JPEG and finishes with RESULT_OK
 * (output URI and size in the result), or with UCrop.RESULT_ERROR and the error.
 */
public class UCropActivity extends Activity {

    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (input == null || output == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            Bitmap source = decode(input);
            float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
            boolean freeStyle = intent.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false);
            int width = source.getWidth();
            int height = source.getHeight();
            if (!freeStyle && ratioX > 0 && ratioY > 0) {
                float ratio = ratioX / ratioY;
                if (width > height * ratio) {
                    width = Math.max(1, Math.round(height * ratio));
                } else {
                    height = Math.max(1, Math.round(width / ratio));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            float scale = 1f;
            if (maxX > 0 && maxY > 0) {
                scale = Math.min(1f, Math.min(maxX / (float) width, maxY / (float) height));
            }
            if (scale < 1f) {
                width = Math.max(1, Math.round(width * scale));
                height = Math.max(1, Math.round(height * scale));
                cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
            }
            write(cropped, output);
            // uCrop also returns the crop's aspect ratio and offsets; this result carries only the
            // URI, width and height.
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        InputStream in = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private void write(Bitmap bitmap, Uri uri) throws IOException {
        OutputStream out = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileOutputStream(uri.getPath()) : getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
