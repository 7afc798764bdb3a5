package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.qw.commonutilslib.Utils;

/**
 * The app's key-value store (shared preferences "yjlive"): session, caches and flags.
 */
public class PrefsStore {

    private static PrefsStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("yjlive", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getDefault() {
        if (instance == null || instance.context != Utils.getContext()) {
            instance = new PrefsStore(Utils.getContext());
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putString(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
