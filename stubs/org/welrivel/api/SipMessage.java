package org.welrivel.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the SDK's text-message row model (not shipped), read from the messages table of
 * DBProvider. Sent rows: full_sender = account acc_id, receiver = destination as sent. Received
 * rows: sender = remote user part, full_sender = remote contact, receiver = account username.
 * contact is the remote party's bare URI in both directions.
 */
public class SipMessage {

    public static final Uri MESSAGE_URI = Uri.parse("content://" + SipManager.AUTHORITY + "/messages");
    public static final Uri MESSAGE_ID_URI_BASE = Uri.parse("content://" + SipManager.AUTHORITY + "/messages/");

    /** Values of the type column. */
    public static final int MESSAGE_TYPE_INBOX = 1;
    public static final int MESSAGE_TYPE_SENT = 2;
    public static final int MESSAGE_TYPE_FAILED = 5;
    public static final int MESSAGE_TYPE_QUEUED = 6;

    private final long id;
    private final String fullFrom;
    private final String to;
    private final String body;
    private final String mimeType;
    private final long date;
    private final int type;
    /** SIP status of the last send attempt (e.g. 200, 404); -1 while queued. */
    private final int status;
    private final boolean read;

    public SipMessage(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow("_id"));
        fullFrom = c.getString(c.getColumnIndexOrThrow("full_sender"));
        to = c.getString(c.getColumnIndexOrThrow("receiver"));
        body = c.getString(c.getColumnIndexOrThrow("body"));
        mimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
        date = c.getLong(c.getColumnIndexOrThrow("date"));
        type = c.getInt(c.getColumnIndexOrThrow("type"));
        status = c.getInt(c.getColumnIndexOrThrow("status"));
        read = c.getInt(c.getColumnIndexOrThrow("read")) != 0;
    }

    /** The URIs are fixed (see SipManager.AUTHORITY); kept for callers. */
    public static void initializeSipManagerAuthority(Context context) {
        SipManager.initializeSipManagerAuthority(context);
    }

    public long getId() {
        return id;
    }

    public String getFullFrom() {
        return fullFrom;
    }

    public String getTo() {
        return to;
    }

    public String getBody() {
        return body;
    }

    /** The text content (bodies are stored as plain text); a message not delivered says so, with its SIP status. */
    public String getBodyContent() {
        return type == MESSAGE_TYPE_FAILED ? body + "\nNot delivered (" + status + ")" : body;
    }

    public long getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isOutgoing() {
        return type != MESSAGE_TYPE_INBOX;
    }

    /** The other party: the receiver of a sent message, the full sender of a received one. */
    public String getRemoteNumber() {
        return isOutgoing() ? to : fullFrom;
    }

    @Override
    public String toString() {
        return "SipMessage{id=" + id + ", from=" + fullFrom + ", to=" + to + ", type=" + type
                + ", status=" + status + ", read=" + read + ", mime=" + mimeType + ", body=" + body + "}";
    }
}
