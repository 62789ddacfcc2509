package org.welrivel.utils;

import android.os.Build;

/**
 * Stand-in for the SDK's API-level helper (not shipped).
 */
public class Compatibility {

    /** True when the device runs at least the given API level. */
    public static boolean isCompatible(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
