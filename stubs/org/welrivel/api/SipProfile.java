package org.welrivel.api;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.welrivel.sdk.AbtoApplicationInterface;

/**
 * Stand-in for the SDK's SIP account model (not shipped): one row of the accounts table of
 * DBProvider (columns = DBProvider.ACCOUNT_FULL_PROJECTION).
 */
public class SipProfile implements Parcelable {

    public static final Uri ACCOUNT_URI = Uri.parse("content://" + SipManager.AUTHORITY + "/accounts");
    public static final Uri ACCOUNT_ID_URI_BASE = Uri.parse("content://" + SipManager.AUTHORITY + "/accounts/");

    /** Database row id, the "account id" of AbtoPhone. */
    public long id = -1;
    /** Account identity, e.g. {@code <sip:101@sip.test>}. */
    public String acc_id = "";
    /** Registrar URI, e.g. {@code sip:sip.test}. */
    public String reg_uri = "";
    public String proxy = "";
    public String username = "";
    public String password = "";
    public String auth_id = "";
    public String display_name = "";
    /** Registration expiry in seconds; 0 means registration is disabled. */
    public int reg_timeout;
    public boolean active = true;
    /** An AbtoPhoneCfg.SignalingTransportType value. */
    public Integer transport = 1;
    public String contact_params = "";
    public String contact_uri = "";

    public SipProfile() {
    }

    /** Reads the columns present in the cursor's current row. */
    public SipProfile(Cursor c) {
        int i;
        if ((i = c.getColumnIndex("_id")) >= 0) id = c.getLong(i);
        if ((i = c.getColumnIndex("acc_id")) >= 0) acc_id = c.getString(i);
        if ((i = c.getColumnIndex("reg_uri")) >= 0) reg_uri = c.getString(i);
        if ((i = c.getColumnIndex("proxy")) >= 0) proxy = c.getString(i);
        if ((i = c.getColumnIndex("username")) >= 0) username = c.getString(i);
        if ((i = c.getColumnIndex("password")) >= 0) password = c.getString(i);
        if ((i = c.getColumnIndex("auth_id")) >= 0) auth_id = c.getString(i);
        if ((i = c.getColumnIndex("display_name")) >= 0) display_name = c.getString(i);
        if ((i = c.getColumnIndex("reg_timeout")) >= 0) reg_timeout = c.getInt(i);
        if ((i = c.getColumnIndex("active")) >= 0) active = c.getInt(i) != 0;
        if ((i = c.getColumnIndex("transport")) >= 0) transport = c.getInt(i);
        if ((i = c.getColumnIndex("contact_params")) >= 0) contact_params = c.getString(i);
        if ((i = c.getColumnIndex("contact_uri")) >= 0) contact_uri = c.getString(i);
    }

    private SipProfile(Parcel in) {
        id = in.readLong();
        acc_id = in.readString();
        reg_uri = in.readString();
        proxy = in.readString();
        username = in.readString();
        password = in.readString();
        auth_id = in.readString();
        display_name = in.readString();
        reg_timeout = in.readInt();
        active = in.readInt() != 0;
        transport = in.readInt();
        contact_params = in.readString();
        contact_uri = in.readString();
    }

    /** The URIs are fixed (see SipManager.AUTHORITY); kept for callers. */
    public static void initializeSipManagerAuthority(Context context) {
        SipManager.initializeSipManagerAuthority(context);
    }

    /** The account with this row id, or null. Reads through the application's DBProvider. */
    public static SipProfile getProfileFromDbId(Context ctx, long id, String[] projection) {
        Cursor c = ((AbtoApplicationInterface) ctx.getApplicationContext()).getContentProvider()
                .query(ContentUris.withAppendedId(ACCOUNT_ID_URI_BASE, id), projection, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? new SipProfile(c) : null;
        } finally {
            c.close();
        }
    }

    /** Column values for an insert or update of this account (all but _id). */
    public ContentValues getDbContentValues() {
        ContentValues v = new ContentValues();
        v.put("acc_id", acc_id);
        v.put("reg_uri", reg_uri);
        v.put("proxy", proxy);
        v.put("username", username);
        v.put("password", password);
        v.put("auth_id", auth_id);
        v.put("display_name", display_name);
        v.put("reg_timeout", reg_timeout);
        v.put("active", active ? 1 : 0);
        v.put("transport", transport);
        v.put("contact_params", contact_params);
        v.put("contact_uri", contact_uri);
        return v;
    }

    /** Domain of the registrar URI, e.g. "sip.test"; "" when the account has no server. */
    public String getSipDomain() {
        int colon = reg_uri == null ? -1 : reg_uri.indexOf(':');
        return colon < 0 ? (reg_uri == null ? "" : reg_uri) : reg_uri.substring(colon + 1);
    }

    public String getSipUserName() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(acc_id);
        dest.writeString(reg_uri);
        dest.writeString(proxy);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(auth_id);
        dest.writeString(display_name);
        dest.writeInt(reg_timeout);
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(transport == null ? 1 : transport);
        dest.writeString(contact_params);
        dest.writeString(contact_uri);
    }

    public static final Parcelable.Creator<SipProfile> CREATOR = new Parcelable.Creator<SipProfile>() {
        @Override
        public SipProfile createFromParcel(Parcel in) {
            return new SipProfile(in);
        }

        @Override
        public SipProfile[] newArray(int size) {
            return new SipProfile[size];
        }
    };
}
