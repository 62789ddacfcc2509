package org.welrivel.utils;

import android.content.ContentValues;

import java.util.Date;

/**
 * Stand-in for the SDK's call-log row model (not shipped), built from a row of the calllogs table
 * of DBProvider (DatabaseUtils.cursorRowToContentValues gives every value as a String).
 */
public class CallLog {

    /** Value of the type column for an incoming call (android.provider.CallLog.Calls). */
    public static final int INCOMING_TYPE = android.provider.CallLog.Calls.INCOMING_TYPE;
    public static final int OUTGOING_TYPE = android.provider.CallLog.Calls.OUTGOING_TYPE;

    public int _id;
    /** The remote contact, e.g. {@code <sip:102@sip.test>}. */
    public String number;
    /** When the call started. */
    public Date date;
    /** Connected time in seconds; 0 when the call was never answered. */
    public long duration;
    public boolean isIncoming;
    public boolean isLocalHangUp;

    public CallLog(ContentValues values) {
        _id = values.getAsInteger("_id");
        number = values.getAsString("number");
        Long time = values.getAsLong("date");
        date = new Date(time == null ? 0 : time);
        Long seconds = values.getAsLong("duration");
        duration = seconds == null ? 0 : seconds;
        Integer type = values.getAsInteger("type");
        isIncoming = type != null && type == INCOMING_TYPE;
        Integer localHangUp = values.getAsInteger("is_local_hangup");
        isLocalHangUp = localHangUp != null && localHangUp != 0;
    }
}
