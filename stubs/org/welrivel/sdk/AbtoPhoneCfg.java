package org.welrivel.sdk;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.welrivel.api.SipProfile;
import org.welrivel.db.DBProvider;
import org.welrivel.utils.Log;
import org.welrivel.utils.PreferencesWrapper;
import org.welrivel.utils.codec.Codec;
import org.welrivel.utils.network.NetworkType;

/**
 * Stand-in for the SDK's configuration (not shipped): settings live in PreferencesWrapper, the
 * SIP account in DBProvider, so ABTOSipService reads the same values.
 */
public class AbtoPhoneCfg {

    /** Signalling transport; the value is stored in SipProfile.transport. */
    public enum SignalingTransportType {
        UDP(1), TCP(2), TLS(3);

        private final int value;

        SignalingTransportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The transport with this value; UDP for an unknown one. */
        public static SignalingTransportType getTypeByValue(int value) {
            for (SignalingTransportType type : values()) {
                if (type.value == value) return type;
            }
            return UDP;
        }
    }

    /** Capture size of video calls (width x height). */
    public enum VIDEO_QUALITY_MODE {
        VIDEO_MODE_176_144(176, 144), VIDEO_MODE_176_144_PORTRAIT(144, 176),
        VIDEO_MODE_352_288(352, 288), VIDEO_MODE_352_288_PORTRAIT(288, 352),
        VIDEO_MODE_720_480(720, 480), VIDEO_MODE_720_480_PORTRAIT(480, 720),
        VIDEO_MODE_1280_720(1280, 720), VIDEO_MODE_1280_720_PORTRAIT(720, 1280),
        VIDEO_MODE_1920_1080(1920, 1080), VIDEO_MODE_1920_1080_PORTRAIT(1080, 1920);

        private final int width;
        private final int height;

        VIDEO_QUALITY_MODE(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** Codec priorities are kept per band type; this configuration uses one. */
    private static final String CODEC_TYPE = "wb";

    // Public fields: the app assigns them by these exact names.
    public boolean STUNEnabled;
    public String STUNServer = "";
    public boolean ICEEnabled;

    private final Context context;
    private final PreferencesWrapper prefs;

    public AbtoPhoneCfg(Context context) {
        this.context = context;
        this.prefs = new PreferencesWrapper(context);
    }

    public PreferencesWrapper getConfigService() {
        return prefs;
    }

    public void onDestroy() {
    }

    public boolean isVideoCallEnabled() {
        return prefs.getPreferenceBooleanValue("video_call_enabled");
    }

    // ---- account

    /** The account with this row id, or null. */
    public SipProfile getAccount(long id) {
        return id < 0 ? null : SipProfile.getProfileFromDbId(context, id, DBProvider.ACCOUNT_FULL_PROJECTION);
    }

    /**
     * Stores the SIP account, replacing the one stored before (its row id is kept).
     * @param domain registrar domain; "" when registration is disabled
     * @param proxy outbound / double-registration server, "" for none
     * @param authId authentication user; null or "" means the user name
     * @param expire registration expiry in seconds; 0 disables registration
     * @param sipsScheme registrar URI with the sips: scheme
     * @param active whether registration and calls use the account
     * @param contactDetails extra Contact-URI parameters
     * @param reserved not used
     * @return the account's row id
     */
    public long addAccount(String domain, String proxy, String user, String password, String authId,
                           String displayName, int expire, boolean sipsScheme, boolean active,
                           String contactDetails, String contactDetailsUri, String reserved) {
        domain = nz(domain);
        SipProfile acc = new SipProfile();
        acc.username = nz(user);
        acc.password = nz(password);
        acc.auth_id = nz(authId);
        acc.display_name = nz(displayName);
        acc.proxy = nz(proxy);
        acc.reg_timeout = expire;
        acc.active = active;
        acc.reg_uri = domain.isEmpty() ? "" : (sipsScheme ? "sips:" : "sip:") + domain;
        acc.acc_id = "<sip:" + acc.username + (domain.isEmpty() ? "" : "@" + domain) + ">";
        acc.transport = getSignallingTransport().getValue();
        acc.contact_params = nz(contactDetails);
        acc.contact_uri = nz(contactDetailsUri);
        ContentValues values = acc.getDbContentValues();

        ContentProvider db = ((AbtoApplicationInterface) context.getApplicationContext()).getContentProvider();
        long id = -1;
        Cursor c = db.query(SipProfile.ACCOUNT_URI, new String[]{"_id"}, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) id = c.getLong(0);
            } finally {
                c.close();
            }
        }
        if (id < 0) {
            id = ContentUris.parseId(db.insert(SipProfile.ACCOUNT_URI, values));
        } else {
            db.update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, id), values, null, null);
            db.delete(SipProfile.ACCOUNT_URI, "_id<>?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    /** Registration expiry of the account; 0 (registration disabled) when there is none. */
    public int getAccountExpire(long id) {
        SipProfile acc = getAccount(id);
        return acc == null ? 0 : acc.reg_timeout;
    }

    public String getAccountDomain(long id) {
        SipProfile acc = getAccount(id);
        return acc == null ? "" : acc.getSipDomain();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---- settings

    public void setAlarmTimerEnabled(boolean enabled) {
        prefs.setPreferenceBooleanValue("alarm_timer_enabled", enabled);
    }

    public String getContactDetails() {
        return prefs.getPreferenceStringValue("contact_details");
    }

    public void setContactDetails(String details) {
        prefs.setPreferenceStringValue("contact_details", nz(details));
    }

    public String getContactDetailsUri() {
        return prefs.getPreferenceStringValue("contact_details_uri");
    }

    public String getLicenseUserId() {
        return prefs.getPreferenceStringValue("license_user_id");
    }

    public void setLicenseUserId(String id) {
        prefs.setPreferenceStringValue("license_user_id", id);
    }

    public String getLicenseKey() {
        return prefs.getPreferenceStringValue("license_key");
    }

    public void setLicenseKey(String key) {
        prefs.setPreferenceStringValue("license_key", key);
    }

    /** Packet time in ms. */
    public int getCodecPTime() {
        return prefs.getPreferenceIntegerValue("codec_ptime");
    }

    public void setCodecPTime(int ms) {
        prefs.setPreferenceStringValue("codec_ptime", String.valueOf(ms));
    }

    public String getUserAgent() {
        return prefs.getPreferenceStringValue("user_agent");
    }

    public void setUserAgent(String userAgent) {
        prefs.setPreferenceStringValue("user_agent", userAgent);
    }

    /** Local SIP port. */
    public int getSipPort() {
        return prefs.getPreferenceIntegerValue("sip_port");
    }

    public void setSipPort(int port) {
        prefs.setPreferenceStringValue("sip_port", String.valueOf(port));
    }

    public SignalingTransportType getSignallingTransport() {
        return SignalingTransportType.getTypeByValue(prefs.getPreferenceIntegerValue("signalling_transport"));
    }

    public void setSignallingTransport(SignalingTransportType type) {
        prefs.setPreferenceStringValue("signalling_transport", String.valueOf(type.getValue()));
    }

    public void setKeepAliveInterval(SignalingTransportType type, int seconds) {
        prefs.setPreferenceStringValue("keep_alive_" + type.name(), String.valueOf(seconds));
    }

    public void setNetworkSelected(NetworkType type, boolean selected) {
        prefs.setPreferenceBooleanValue("network_" + type.name(), selected);
    }

    public boolean getUseSRTP() {
        return prefs.getPreferenceBooleanValue("use_srtp");
    }

    public void setUseSRTP(boolean use) {
        prefs.setPreferenceBooleanValue("use_srtp", use);
    }

    public void enableRingbacktone(boolean enable) {
        prefs.setPreferenceBooleanValue("ringback_tone", enable);
    }

    public int getHangupTimeout() {
        return prefs.getPreferenceIntegerValue("hangup_timeout");
    }

    public void setHangupTimeout(int seconds) {
        prefs.setPreferenceStringValue("hangup_timeout", String.valueOf(seconds));
    }

    public int getRegisterTimeout() {
        return prefs.getPreferenceIntegerValue("register_timeout");
    }

    public void setRegisterTimeout(int seconds) {
        prefs.setPreferenceStringValue("register_timeout", String.valueOf(seconds));
    }

    public int getInviteTimeout() {
        return prefs.getPreferenceIntegerValue("invite_timeout");
    }

    public void setInviteTimeout(int seconds) {
        prefs.setPreferenceStringValue("invite_timeout", String.valueOf(seconds));
    }

    /** VIDEO_MODE_352_288_PORTRAIT until set. */
    public VIDEO_QUALITY_MODE getVideoQualityMode() {
        String name = prefs.getPreferenceStringValue("video_quality_mode");
        for (VIDEO_QUALITY_MODE mode : VIDEO_QUALITY_MODE.values()) {
            if (mode.name().equals(name)) return mode;
        }
        return VIDEO_QUALITY_MODE.VIDEO_MODE_352_288_PORTRAIT;
    }

    public void setVideoQualityMode(VIDEO_QUALITY_MODE mode) {
        prefs.setPreferenceStringValue("video_quality_mode", mode.name());
    }

    /** Forwards to the SDK log: level 0 (off) to 5 (verbose), above 5 also logs crashes. */
    public static void setLogLevel(int level, boolean toFile) {
        Log.setLogLevel(level);
        Log.setUseFile(toFile);
    }

    // ---- codecs: priority 0 disables a codec, a higher priority comes first

    public String getCodecType() {
        return CODEC_TYPE;
    }

    public Codec[] getCodecList() {
        return Codec.values();
    }

    public void setCodecPriority(Codec codec, short priority) {
        setCodecPriority(codec, CODEC_TYPE, priority);
    }

    public void setCodecPriority(Codec codec, String type, short priority) {
        prefs.setPreferenceStringValue("codec_" + type + "_" + codec.name(), String.valueOf(priority));
    }

    public short getCodecPriority(Codec codec, String type, short defaultValue) {
        String value = prefs.getPreferenceStringValue("codec_" + type + "_" + codec.name());
        return value.isEmpty() ? defaultValue : Short.parseShort(value);
    }
}
