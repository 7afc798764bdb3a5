package com.hyphenate.easeui.model;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Version differences the chat screens meet.
 */
public class EaseCompat {

    /**
     * A uri another app may open for file: from Android 7 on through the app's FileProvider
     * ("<package>.fileprovider"), before that the plain file uri. A file outside the provider's
     * folders also gets the plain file uri.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }
}
