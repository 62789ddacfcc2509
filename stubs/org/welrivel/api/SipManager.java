package org.welrivel.api;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the SDK's API constants class (not shipped): the call-log URIs of DBProvider and
 * the presence states.
 */
public class SipManager {

    /**
     * Authority of DBProvider. It is fixed, so every provider URI (here, in SipMessage and in
     * SipProfile) is valid as soon as its class loads.
     */
    public static final String AUTHORITY = "org.welrivel.db";

    public static final Uri CALLLOG_URI = Uri.parse("content://" + AUTHORITY + "/calllogs");
    /** Base for ContentUris.withAppendedId(CALLLOG_ID_URI_BASE, id). */
    public static final Uri CALLLOG_ID_URI_BASE = Uri.parse("content://" + AUTHORITY + "/calllogs/");

    /**
     * The URIs do not depend on the context; callers still call this before using them, and one
     * call (of this or the SipMessage / SipProfile variant) serves all of them.
     */
    public static void initializeSipManagerAuthority(Context context) {
    }

    /** Travels over the binder and in ON_BUDDY_STATE as its ordinal. */
    public enum PresenceStatus {
        UNKNOWN, ONLINE, OFFLINE, AWAY, BUSY
    }
}
