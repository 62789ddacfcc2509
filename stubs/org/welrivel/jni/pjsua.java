package org.welrivel.jni;

/**
 * Stand-in for the SDK's native-stack wrapper (not shipped; the native library is not rebuilt):
 * the media hooks are only recorded.
 */
public class pjsua {

    private static long protectCallback;
    private static long unprotectCallback;
    private static long recordCallback;
    private static long playbackCallback;

    public static void set_media_protection_callback(long protect, long unprotect) {
        protectCallback = protect;
        unprotectCallback = unprotect;
    }

    public static void set_media_record_processing(long callback) {
        recordCallback = callback;
    }

    public static void set_media_playback_processing(long callback) {
        playbackCallback = callback;
    }
}
