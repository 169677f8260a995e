// Stand-in for the MMKV SDK (served on Maven Central only with Android-native libraries): the calls the app makes, kept in the app's SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Unlike real MMKV, whose initialize returns its root directory, this only keeps the
     * application context.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("MMKV.initialize() has not been called");
        }
        // Values live in SharedPreferences, not in MMKV's memory-mapped files.
        return new MMKV(appContext.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public long decodeLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public boolean decodeBool(String key) {
        return prefs.getBoolean(key, false);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
