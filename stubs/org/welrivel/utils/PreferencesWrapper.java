package org.welrivel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the SDK's preference store (not shipped): one SharedPreferences file of its own.
 * Integers are kept as strings and parsed when read.
 */
public class PreferencesWrapper {

    private static final String PREFS_NAME = "org.welrivel.sdk";

    /** Values of keys never written. Keys not listed default to "" / false / 0. */
    private static final Map<String, String> STRING_DEFAULTS = new HashMap<>();
    private static final Map<String, Boolean> BOOLEAN_DEFAULTS = new HashMap<>();
    static {
        STRING_DEFAULTS.put("log_level", "4");
        STRING_DEFAULTS.put("codec_ptime", "20");
        STRING_DEFAULTS.put("sip_port", "5060");
        BOOLEAN_DEFAULTS.put("video_call_enabled", true);
    }

    private final SharedPreferences prefs;

    public PreferencesWrapper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setPreferenceStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getPreferenceStringValue(String key) {
        String def = STRING_DEFAULTS.get(key);
        return prefs.getString(key, def == null ? "" : def);
    }

    public void setPreferenceBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getPreferenceBooleanValue(String key) {
        Boolean def = BOOLEAN_DEFAULTS.get(key);
        return prefs.getBoolean(key, def != null && def);
    }

    /** Reads an integer stored as a string; 0 when unset or not a number. */
    public int getPreferenceIntegerValue(String key) {
        try {
            return Integer.parseInt(getPreferenceStringValue(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setPreferenceFloatValue(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * The log file of today in {@code <external storage>/<package>/logs}, named logs_yy-MM-dd.txt
     * (crash_yy-MM-dd.txt for a crash log); null when external storage is not mounted.
     */
    public static File getLogsFile(Context context, boolean isCrashLog) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File folder = new File(new File(Environment.getExternalStorageDirectory(), context.getPackageName()), "logs");
        String day = new SimpleDateFormat("yy-MM-dd", Locale.US).format(new Date());
        return new File(folder, (isCrashLog ? "crash_" : "logs_") + day + ".txt");
    }
}
