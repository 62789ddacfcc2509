/*
 * Keeps accounts, calls and messages in memory on the main looper, and plays the far side through
 * sipserver.SipServer, which answers with status codes and later reports back through the public
 * on* methods of the running instance. Binder calls change Call records, ask SipServer for an
 * outcome, and turn it into Messenger messages, broadcasts, and call-log or message rows in the
 * app's content provider. An ended call stays in the calls map until a posted removal runs, so
 * getCalls can still list it right after DISCONNECTED. No audio or video is carried: recording
 * writes silence, playback is only a timer, and the video hooks just note windows and rotation.
 */
package org.welrivel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welrivel.api.AbtoPhoneMediaQuality;
import org.welrivel.api.ISipService;
import org.welrivel.api.MediaState;
import org.welrivel.api.SipCallSession;
import org.welrivel.api.SipCallSession.InvState;
import org.welrivel.api.SipManager;
import org.welrivel.api.SipMessage;
import org.welrivel.api.SipProfile;
import org.welrivel.api.SipProfileState;
import org.welrivel.api.SipUri;
import org.welrivel.db.DBProvider;
import org.welrivel.sdk.AbtoApplicationInterface;
import org.welrivel.sdk.AbtoPhone;
import org.welrivel.sdk.AbtoPhoneCfg;
import org.welrivel.sdk.OnCallHeldListener.HoldState;
import org.welrivel.sdk.OnInitializeListener;
import org.welrivel.utils.CallLog;
import org.welrivel.utils.Compatibility;
import org.welrivel.utils.Log;

import sipserver.SipServer;

/**
 * Stand-in for the SDK's SIP service (not shipped; the native stack is not rebuilt): the account,
 * call and message state machine, in the app's process. Requests go to sipserver.SipServer, the
 * stand-in for the SIP server and the far-end phones, which answers through the public on*
 * methods of the running instance. Events reach AbtoPhone through its Messenger (main looper).
 */
public class ABTOSipService extends Service {

    private static final String THIS_FILE = "ABTOSipService";
    private static final String CHANNEL_ID = AbtoPhone.CHANEL_SERVICE_ID;
    private static final int NOTIFICATION_ID = 2001;
    /** Video window of the camera preview, shared by all video calls; a call's remote window is its id + 1. */
    private static final int LOCAL_WINDOW_ID = 0;
    /** SIP transaction timeout (64 x T1): a request left unanswered fails with 408 then. */
    private static final long TRANSACTION_TIMEOUT_MS = 32000;

    private static ABTOSipService running;
    /** AbtoPhone's Messenger; static so that a new service instance of the same application still reaches it. */
    private static Messenger messenger;
    private static Context messengerApp;
    private static int nextCallId;
    // State of the video hooks AbtoPhone calls statically (no camera or renderer is driven).
    private static final Set<Integer> previewWindows = new HashSet<>();
    private static final Map<Integer, Surface> renderWindows = new HashMap<>();
    private static boolean frontCamera = true;

    private static final class Call {
        final int id;
        final boolean incoming;
        final SipProfile account;
        final String remoteContact;
        final long date = System.currentTimeMillis();
        int state;
        boolean video;
        boolean sendingVideo;
        boolean localHold;
        boolean remoteHold;
        long connectedAt = -1;
        boolean ended;
        int captureRotation;
        String recordPath;
        long recordStart;

        Call(boolean incoming, SipProfile account, String remoteContact, boolean video) {
            this.id = nextCallId++;
            this.incoming = incoming;
            this.account = account;
            this.remoteContact = remoteContact;
            this.video = video;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Call> calls = new LinkedHashMap<>();
    private final Map<Long, SipProfile> accounts = new LinkedHashMap<>();
    private final Map<Integer, Runnable> players = new HashMap<>();
    private boolean created;
    private boolean networkLost;
    private ConnectivityManager.NetworkCallback networkCallback;

    /** The running service, for sipserver.SipServer; null when none. */
    public static ABTOSipService running() {
        return running;
    }

    // ---------------------------------------------------------------- service lifecycle

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        if (messengerApp != getApplicationContext()) {
            messenger = null;
        }
        // Callbacks may come on a system thread; the state is kept on the main looper.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                handler.post(() -> onNetworkChanged(true));
            }

            @Override
            public void onLost(Network network) {
                handler.post(() -> onNetworkChanged(false));
            }
        };
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // Restarted after being killed (START_STICKY): bring the stack back.
            createStack();
            return START_STICKY;
        }
        Notification notification = intent.getParcelableExtra("SERVICE_START_FOREGROUND");
        if (notification != null) {
            if (Compatibility.isCompatible(26)) {
                NotificationManager nm = getSystemService(NotificationManager.class);
                if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                    nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                            getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
                }
            }
            startForeground(NOTIFICATION_ID, notification);
        }
        if (intent.getBooleanExtra("startSip", false)) {
            createStack();
        }
        return intent.getBooleanExtra("SERVICE_START_STICKY", false) ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        handler.removeCallbacksAndMessages(null);
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    private void createStack() {
        if (created) return;
        created = true;
        Bundle b = new Bundle();
        b.putInt("init_state", OnInitializeListener.InitializeState.SUCCESS.getValue());
        b.putString(AbtoPhone.MESSAGE, "Initialization success");
        // Without a Messenger yet, AbtoPhone reports the success itself when it binds (isCreated()).
        send(AbtoPhone.ON_INITIALIZE, b);
    }

    private void stopStack() {
        for (Call c : new ArrayList<>(calls.values())) {
            if (!c.ended) hangup(c, 0);
        }
        for (SipProfile acc : accounts.values()) {
            SipServer.unregister(acc.username);
        }
        accounts.clear();
        created = false;
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    // ---------------------------------------------------------------- helpers

    private static void send(int what, Bundle data) {
        if (messenger == null) return;
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            Log.w(THIS_FILE, "Exception sending message", e);
        }
    }

    /** The app registers its receivers NOT_EXPORTED, so broadcasts name the package. */
    private void broadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private ContentProvider provider() {
        return ((AbtoApplicationInterface) getApplicationContext()).getContentProvider();
    }

    private AudioManager audio() {
        return getSystemService(AudioManager.class);
    }

    private Call live(int callId) {
        Call c = calls.get(callId);
        return c == null || c.ended ? null : c;
    }

    private Call connected(int callId) {
        Call c = live(callId);
        return c == null || c.state != InvState.CONFIRMED ? null : c;
    }

    private static Bundle callBundle(Call c) {
        Bundle b = new Bundle();
        b.putInt(AbtoPhone.CALL_ID, c.id);
        b.putString(AbtoPhone.REMOTE_CONTACT, c.remoteContact);
        return b;
    }

    private static SipCallSession session(Call c) {
        return new SipCallSession(c.id, c.state, c.incoming, c.video, c.ended);
    }

    /** A destination ("102", "102%40sip.test", "sip:102@sip.test") as a full SIP URI. */
    private static String sipUri(String number, SipProfile acc) {
        SipUri.ParsedSipContactInfos p = SipUri.parseSipContact(Uri.decode(number));
        if (p.scheme.isEmpty()) p.scheme = "sip";
        if (p.domain.isEmpty()) p.domain = acc.getSipDomain();
        return p.toString(false);
    }

    /** The stack's account with this id, else the stored one, else the first of the stack. */
    private SipProfile account(long accId) {
        SipProfile acc = accounts.get(accId);
        if (acc == null && accId >= 0) acc = SipProfile.getProfileFromDbId(this, accId, DBProvider.ACCOUNT_FULL_PROJECTION);
        if (acc == null && !accounts.isEmpty()) acc = accounts.values().iterator().next();
        return acc;
    }

    /** DTMF digit of an Android key code, 0 for a key that is not a DTMF key. */
    private static char dtmfDigit(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_A: return 'A';
            case KeyEvent.KEYCODE_B: return 'B';
            case KeyEvent.KEYCODE_C: return 'C';
            case KeyEvent.KEYCODE_D: return 'D';
            case KeyEvent.KEYCODE_F: return 'F';
            case KeyEvent.KEYCODE_POUND: return '#';
            case KeyEvent.KEYCODE_STAR: return '*';
            default: return 0;
        }
    }

    // ---------------------------------------------------------------- accounts

    private void addAllAccounts() {
        for (SipProfile acc : accounts.values()) {
            SipServer.unregister(acc.username);
        }
        accounts.clear();
        Cursor c = provider().query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION, "active=?", new String[]{"1"}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    SipProfile acc = new SipProfile(c);
                    accounts.put(acc.id, acc);
                }
            } finally {
                c.close();
            }
        }
        for (SipProfile acc : accounts.values()) {
            register(acc);
        }
    }

    private void register(SipProfile acc) {
        Bundle b = new Bundle();
        b.putLong(AbtoPhone.ACCOUNT_ID, acc.id);
        // Registration disabled (expiry 0 or no server): the account works locally at once.
        int code = acc.reg_timeout == 0 || acc.getSipDomain().isEmpty() ? 200
                : SipServer.register(acc.username, acc.auth_id.isEmpty() ? acc.username : acc.auth_id, acc.password, acc.getSipDomain());
        if (code == 200) {
            send(AbtoPhone.ON_REGISTERED, b);
        } else if (code == 0) {
            registrationTimesOut(acc.id);
        } else {
            registrationFailed(acc.id, code);
        }
    }

    private static void registrationFailed(long accId, int code) {
        Bundle b = new Bundle();
        b.putLong(AbtoPhone.ACCOUNT_ID, accId);
        b.putInt(AbtoPhone.STATUS_CODE, code);
        b.putString(AbtoPhone.STATUS_TEXT, SipServer.reason(code));
        send(AbtoPhone.ON_REGISTRATION_FAILED, b);
    }

    /** A REGISTER the registrar does not answer: in progress (100) now, 408 when the transaction times out. */
    private void registrationTimesOut(final long accId) {
        registrationFailed(accId, 100);
        handler.postDelayed(() -> {
            if (created) registrationFailed(accId, 408);
        }, TRANSACTION_TIMEOUT_MS);
    }

    private void removeAllAccounts() {
        for (SipProfile acc : accounts.values()) {
            if (!SipServer.unregister(acc.username)) {
                registrationTimesOut(acc.id);
                continue;
            }
            Bundle b = new Bundle();
            b.putLong(AbtoPhone.ACCOUNT_ID, acc.id);
            send(AbtoPhone.ON_UNREGISTERED, b);
        }
        accounts.clear();
    }

    private void onNetworkChanged(boolean connected) {
        NetworkInfo info = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        Bundle b = new Bundle();
        b.putString(AbtoPhone.NETWORK_TYPE, info == null || info.getTypeName() == null ? "" : info.getTypeName());
        b.putBoolean(AbtoPhone.NETWORK_CONNECTED, connected);
        send(AbtoPhone.ON_NETWORK_EVENT, b);
        // Back on line after a loss: register again, as the stack does after an IP change.
        if (connected && networkLost && created) {
            for (SipProfile acc : accounts.values()) register(acc);
        }
        networkLost = !connected;
    }

    // ---------------------------------------------------------------- calls

    private int makeCall(String callee, long accId, boolean video) {
        SipProfile acc = created ? account(accId) : null;
        if (acc == null) return AbtoPhone.INVALID_CALL_ID;
        String uri = sipUri(callee, acc);
        Call c = new Call(false, acc, "<" + uri + ">", video);
        c.state = InvState.CALLING;
        calls.put(c.id, c);
        int code = SipServer.invite(c.id, uri, video);
        if (code == 180) {
            c.state = InvState.EARLY;
            Bundle b = callBundle(c);
            b.putInt(AbtoPhone.STATUS_CODE, code);
            b.putLong(AbtoPhone.ACCOUNT_ID, acc.id);
            send(AbtoPhone.ON_REMOTE_ALLERTING, b);
        } else {
            endCall(c, code, false);
        }
        return c.id;
    }

    private void connect(Call c) {
        c.state = InvState.CONFIRMED;
        c.connectedAt = SystemClock.elapsedRealtime();
        c.sendingVideo = c.video;
        sendMediaState(c);
        Bundle b = callBundle(c);
        b.putString(AbtoPhone.SIP_PACKET, "");
        send(AbtoPhone.CONFIRMED, b);
        if (c.video) {
            AbtoPhoneCfg.VIDEO_QUALITY_MODE q = new AbtoPhoneCfg(this).getVideoQualityMode();
            Bundle f = new Bundle();
            f.putInt(AbtoPhone.CALL_ID, c.id);
            f.putInt(AbtoPhone.FMT_WIDTH, q.getWidth());
            f.putInt(AbtoPhone.FMT_HEIGHT, q.getHeight());
            send(AbtoPhone.ON_VIDEO_FMT_CHANGED, f);
        }
    }

    private void sendMediaState(Call c) {
        HoldState state = c.localHold ? HoldState.LOCAL_HOLD : c.remoteHold ? HoldState.REMOTE_HOLD : HoldState.ACTIVE;
        Bundle b = new Bundle();
        b.putInt(AbtoPhone.CALL_ID, c.id);
        b.putInt(AbtoPhone.HOLD_STATUS, state.getValue());
        b.putInt(AbtoPhone.LOCAL_WND_ID, c.video ? LOCAL_WINDOW_ID : -1);
        b.putInt(AbtoPhone.REMOTE_WND_ID, c.video ? c.id + 1 : -1);
        send(AbtoPhone.ON_MEDIA_STATE, b);
    }

    /** Local hang-up: BYE for a connected call, CANCEL for an outgoing one, a final answer to an incoming one. */
    private int hangup(Call c, int code) {
        int status = c.state == InvState.CONFIRMED ? 200 : c.incoming ? (code >= 300 ? code : 603) : 487;
        SipServer.bye(c.id);
        endCall(c, status, true);
        return 0;
    }

    /**
     * Ends a call: call-log row first, then DISCONNECTED (with its id), the call-event broadcast
     * (code -1) and ACTION_CALL_LOG_ADDED. The call stays listed, after-ended, until AbtoPhone has
     * handled DISCONNECTED.
     */
    private void endCall(final Call c, int code, boolean localHangup) {
        if (c.ended) return;
        c.ended = true;
        c.state = InvState.DISCONNECTED;
        stopRecording(c);
        stopPlayer(c.id);
        String reason = code == 200 ? "Normal call clearing" : SipServer.reason(code);

        ContentValues v = new ContentValues();
        v.put("number", c.remoteContact);
        v.put("date", c.date);
        // Seconds connected, rounded up; 0 only for a call that was never answered.
        v.put("duration", c.connectedAt < 0 ? 0 : Math.max(1, (SystemClock.elapsedRealtime() - c.connectedAt + 999) / 1000));
        v.put("type", c.incoming ? CallLog.INCOMING_TYPE : CallLog.OUTGOING_TYPE);
        v.put("account_id", c.account.acc_id);
        v.put("is_local_hangup", localHangup ? 1 : 0);
        v.put("status_code", code);
        v.put("status_text", reason);
        Uri row = provider().insert(SipManager.CALLLOG_URI, v);
        long logId = row == null ? -1 : ContentUris.parseId(row);

        Bundle b = callBundle(c);
        b.putInt(AbtoPhone.CODE, code);
        b.putString(AbtoPhone.MESSAGE, reason);
        b.putString(AbtoPhone.SIP_PACKET, "");
        b.putInt(AbtoPhone.CALL_LOG_ID, (int) logId);
        send(AbtoPhone.DISCONNECTED, b);

        broadcast(new Intent(AbtoPhone.ACTION_ABTO_CALL_EVENT).putExtra(AbtoPhone.CALL_ID, c.id).putExtra(AbtoPhone.CODE, -1));
        broadcast(new Intent(AbtoPhone.ACTION_CALL_LOG_ADDED).putExtra(AbtoPhone.CALL_LOG_ID, logId));
        handler.post(() -> calls.remove(c.id));
    }

    // ---------------------------------------------------------------- recording and playback

    private static void stopRecording(Call c) {
        if (c == null || c.recordPath == null) return;
        try {
            writeSilentWav(new File(c.recordPath), SystemClock.elapsedRealtime() - c.recordStart);
        } catch (IOException e) {
            Log.e(THIS_FILE, "Cannot write record " + c.recordPath, e);
        }
        c.recordPath = null;
    }

    /** A WAV file (8 kHz, 16-bit, mono) of silence lasting the given time. */
    private static void writeSilentWav(File file, long ms) throws IOException {
        int dataSize = (int) (ms * 16);
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        h.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        h.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(h.array());
            out.write(new byte[dataSize]);
        }
    }

    /** Play time of a WAV file from its header (data size / byte rate); -1 when it cannot be read. */
    private static long wavDurationMs(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] id = new byte[4];
            f.readFully(id);
            if (!"RIFF".equals(new String(id, StandardCharsets.US_ASCII))) return -1;
            f.skipBytes(8);
            long byteRate = 0;
            while (f.getFilePointer() + 8 <= f.length()) {
                f.readFully(id);
                long size = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                String chunk = new String(id, StandardCharsets.US_ASCII);
                if (chunk.equals("fmt ")) {
                    f.skipBytes(8);
                    byteRate = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                    f.seek(f.getFilePointer() - 12 + size + (size & 1));
                } else if (chunk.equals("data")) {
                    return byteRate == 0 ? -1 : size * 1000 / byteRate;
                } else {
                    f.seek(f.getFilePointer() + size + (size & 1));
                }
            }
        } catch (IOException e) {
            Log.e(THIS_FILE, "Cannot read " + path, e);
        }
        return -1;
    }

    private void stopPlayer(int callId) {
        Runnable player = players.remove(callId);
        if (player != null) handler.removeCallbacks(player);
    }

    // ---------------------------------------------------------------- far end (called by SipServer)

    /** The far end answered the app's call (200 OK to its INVITE). */
    public void onRemoteAnswer(int callId) {
        Call c = live(callId);
        if (c != null && !c.incoming && c.state != InvState.CONFIRMED) connect(c);
    }

    /** The far end ended the call: BYE (200), CANCEL (487) or a final answer to the app's INVITE (486, 603...). */
    public void onRemoteEnd(int callId, int code) {
        Call c = live(callId);
        if (c != null) endCall(c, code, false);
    }

    /** The far end put the call on hold (or took it off). */
    public void onRemoteHold(int callId, boolean held) {
        Call c = connected(callId);
        if (c == null) return;
        c.remoteHold = held;
        sendMediaState(c);
    }

    public void onRemoteDtmf(int callId, char digit) {
        Bundle b = new Bundle();
        b.putInt(AbtoPhone.CALL_ID, callId);
        b.putInt(AbtoPhone.DTMF_TONE, digit);
        send(AbtoPhone.ON_DTMF_RECEIVED, b);
    }

    /** NOTIFY of a transfer the app asked for (the REFER's outcome). */
    public void onTransferStatus(int callId, int code) {
        Bundle b = new Bundle();
        b.putInt(AbtoPhone.CALL_ID, callId);
        b.putInt(AbtoPhone.STATUS_CODE, code);
        b.putString(AbtoPhone.STATUS_TEXT, SipServer.reason(code));
        send(AbtoPhone.ON_CALL_TRANSFER_STATUS, b);
    }

    /** INVITE from a far end ({@code sip:102@sip.test}); the call id, or -1 when no account takes it. */
    public int onIncomingCall(String from, boolean video) {
        if (!created || accounts.isEmpty()) return AbtoPhone.INVALID_CALL_ID;
        SipProfile acc = accounts.values().iterator().next();
        Call c = new Call(true, acc, "<" + from + ">", video);
        c.state = InvState.INCOMING;
        calls.put(c.id, c);
        Bundle b = callBundle(c);
        b.putLong(AbtoPhone.ACCOUNT_ID, acc.id);
        b.putString(AbtoPhone.SIP_PACKET, "");
        send(AbtoPhone.INCOMING, b);
        broadcast(new Intent(AbtoPhone.ACTION_ABTO_CALL_EVENT)
                .putExtra(AbtoPhone.IS_INCOMING, true)
                .putExtra(AbtoPhone.CALL_ID, c.id)
                .putExtra(AbtoPhone.REMOTE_CONTACT, c.remoteContact)
                .putExtra(AbtoPhone.HAS_VIDEO, video)
                .putExtra(AbtoPhone.ACCOUNT_ID, acc.id));
        return c.id;
    }

    /** MESSAGE from a far end ({@code sip:102@sip.test}), stored unread; false when no account takes it. */
    public boolean onIncomingMessage(String from, String body) {
        if (!created || accounts.isEmpty()) return false;
        SipProfile acc = accounts.values().iterator().next();
        ContentValues v = new ContentValues();
        v.put("sender", SipUri.getSipNumberSimpleContact(from));
        v.put("full_sender", "<" + from + ">");
        v.put("receiver", acc.username);
        v.put("contact", from);
        v.put("body", body);
        v.put("mime_type", "text/plain");
        v.put("type", SipMessage.MESSAGE_TYPE_INBOX);
        v.put("status", 200);
        v.put("date", System.currentTimeMillis());
        v.put("read", 0);
        provider().insert(SipMessage.MESSAGE_URI, v);
        Bundle b = new Bundle();
        b.putString(AbtoPhone.MESSAGE, body);
        b.putString(AbtoPhone.REMOTE_CONTACT, "<" + from + ">");
        b.putString(AbtoPhone.ACCOUNT_ID, acc.acc_id);
        send(AbtoPhone.ON_PAGER, b);
        return true;
    }

    // ---------------------------------------------------------------- video hooks (state only)

    public static void startVideoPreview(int windowId, boolean start, Surface surface) {
        if (start) previewWindows.add(windowId);
        else previewWindows.remove(windowId);
    }

    public static void setVideoWindow(int windowId, Surface surface) {
        if (surface != null) renderWindows.put(windowId, surface);
        else renderWindows.remove(windowId);
    }

    /** Whether the capturer is the front camera (what switchCameraToFront recorded). */
    public static boolean isFrontCamera() {
        return frontCamera;
    }

    /** No pixels are produced; the frame rectangle is that of getRawVideoFrameSize. */
    public static Rect getRawVideoFrame(int callId, boolean capturer, long timeStampMs, int textureId) {
        return getRawVideoFrameSize(callId, capturer);
    }

    /** Frame size of a connected video call (the configured quality, turned with the capturer); empty otherwise. */
    public static Rect getRawVideoFrameSize(int callId, boolean capturer) {
        ABTOSipService service = running;
        Call c = service == null ? null : service.connected(callId);
        if (c == null || !c.video || (capturer && !previewWindows.contains(LOCAL_WINDOW_ID))) {
            return new Rect();
        }
        AbtoPhoneCfg.VIDEO_QUALITY_MODE q = new AbtoPhoneCfg(service).getVideoQualityMode();
        boolean turned = capturer && c.captureRotation % 180 != 0;
        return new Rect(0, 0, turned ? q.getHeight() : q.getWidth(), turned ? q.getWidth() : q.getHeight());
    }

    // ---------------------------------------------------------------- binder

    private final ISipService.Stub binder = new ISipService.Stub() {

        @Override
        public void addMessenger(Intent intent) {
            if (intent == null) return;
            messenger = intent.getParcelableExtra("EXTRA_MESSENGER");
            messengerApp = getApplicationContext();
        }

        @Override
        public void removeMessenger(Intent intent) {
            messenger = null;
        }

        @Override
        public boolean isCreated() {
            return created;
        }

        /** The licence is not checked here: AbtoPhone's 60-second limit per call stays in force. */
        @Override
        public boolean getTk() {
            return true;
        }

        @Override
        public void forceStopService() {
            stopStack();
        }

        @Override
        public void stopForeground() {
            ABTOSipService.this.stopForeground(STOP_FOREGROUND_REMOVE);
        }

        @Override
        public void refreshVideoDevices() {
        }

        @Override
        public void addAllAccounts() {
            ABTOSipService.this.addAllAccounts();
        }

        @Override
        public void removeAllAccounts() {
            ABTOSipService.this.removeAllAccounts();
        }

        @Override
        public int makeCall(String callee, long accountId) {
            return ABTOSipService.this.makeCall(callee, accountId, false);
        }

        @Override
        public int makeCallWithOptions(String callee, long accountId, Bundle options) {
            return ABTOSipService.this.makeCall(callee, accountId, options != null && options.getBoolean("opt_call_video"));
        }

        @Override
        public int answer(int callId, int statusCode, boolean withVideo) {
            Call c = live(callId);
            if (c == null || !c.incoming || c.state == InvState.CONFIRMED) return -1;
            if (statusCode >= 300) return ABTOSipService.this.hangup(c, statusCode);
            if (statusCode < 200) {
                c.state = InvState.EARLY;
                return 0;
            }
            c.video = c.video && withVideo;
            SipServer.ok(c.id, c.video);
            connect(c);
            return 0;
        }

        @Override
        public int hangup(int callId, int statusCode) {
            Call c = live(callId);
            return c == null ? -1 : ABTOSipService.this.hangup(c, statusCode);
        }

        @Override
        public int hold(int callId) {
            Call c = connected(callId);
            if (c == null) return -1;
            c.localHold = true;
            SipServer.reinvite(c.id, true, c.sendingVideo);
            sendMediaState(c);
            return 0;
        }

        /** Re-INVITE; with unhold set it takes the call off local hold. */
        @Override
        public int reinvite(int callId, boolean unhold) {
            Call c = connected(callId);
            if (c == null) return -1;
            if (unhold) c.localHold = false;
            SipServer.reinvite(c.id, c.localHold, c.sendingVideo);
            sendMediaState(c);
            return 0;
        }

        @Override
        public void updateCallOptions(int callId, Bundle options) {
            Call c = connected(callId);
            if (c == null || options == null || !options.containsKey("opt_call_video")) return;
            c.sendingVideo = options.getBoolean("opt_call_video");
            SipServer.reinvite(c.id, c.localHold, c.sendingVideo);
            sendMediaState(c);
        }

        @Override
        public int sendDtmf(int callId, int keyCode) {
            Call c = connected(callId);
            char digit = dtmfDigit(keyCode);
            if (c == null || digit == 0) return -1;
            SipServer.info(c.id, digit);
            return 0;
        }

        @Override
        public int xfer(int callId, String callee) {
            Call c = connected(callId);
            if (c == null) return -1;
            SipServer.refer(c.id, callee);
            return 0;
        }

        @Override
        public int xferReplace(int callId, int otherCallId, int options) {
            Call c = connected(callId);
            Call other = connected(otherCallId);
            if (c == null || other == null) return -1;
            SipServer.referReplaces(c.id, other.id);
            return 0;
        }

        @Override
        public void joinAllCallsToConf() {
            List<Integer> ids = new ArrayList<>();
            for (Call c : calls.values()) {
                if (!c.ended && c.state == InvState.CONFIRMED) ids.add(c.id);
            }
            SipServer.conference(ids);
        }

        /** The call the app works with; every live call can be. */
        @Override
        public boolean setCurrentCall(int callId) {
            // No current call is stored, so this only reports whether the id names a live call.
            return live(callId) != null;
        }

        @Override
        public SipCallSession[] getCalls() {
            List<SipCallSession> list = new ArrayList<>();
            for (Call c : calls.values()) list.add(session(c));
            return list.toArray(new SipCallSession[0]);
        }

        @Override
        public SipCallSession getCallInfo(int callId) {
            Call c = calls.get(callId);
            return c == null ? null : session(c);
        }

        @Override
        public void setMicrophoneMute(boolean on) {
            audio().setMicrophoneMute(on);
        }

        @Override
        public void setSpeakerphoneOn(boolean on) {
            audio().setSpeakerphoneOn(on);
        }

        @Override
        public void setBluetoothOn(boolean on) {
            audio().setBluetoothScoOn(on);
        }

        @Override
        public MediaState getCurrentMediaState() {
            MediaState state = new MediaState();
            state.isBluetoothScoOn = audio().isBluetoothScoOn();
            return state;
        }

        @Override
        public void startRecording(int callId, String path) {
            // Only the path and start time are noted, and no call audio is captured.
            // stopRecording, or the call's end, writes a WAV of silence as long as the time
            // elapsed, where the SDK's recording holds the call's sound.
            Call c = live(callId);
            if (c == null) return;
            c.recordPath = path;
            c.recordStart = SystemClock.elapsedRealtime();
        }

        @Override
        public void stopRecording(int callId) {
            ABTOSipService.stopRecording(calls.get(callId));
        }

        /** AbtoPhone passes (file, call id, AbtoPhone.PlayFileWay value). */
        @Override
        public void playWaveFile(String path, final int callId, int way) {
            // No sound is played, and the way argument is ignored. A timer as long as the file's
            // header gives fires ON_PLAY_FINISHED, and a file whose header cannot be read is
            // silently dropped. A new play for the same call cancels the pending timer first, so
            // only one finish is ever reported per call.
            long ms = wavDurationMs(path);
            if (ms < 0) return;
            stopPlayer(callId);
            Runnable finished = () -> {
                players.remove(callId);
                send(AbtoPhone.ON_PLAY_FINISHED, new Bundle());
            };
            players.put(callId, finished);
            handler.postDelayed(finished, ms);
        }

        /** AbtoPhone passes the call id. */
        @Override
        public void stopWaveFile(int callId) {
            stopPlayer(callId);
        }

        /** AbtoPhone passes (text, destination, account id). */
        @Override
        public void sendMessage(String text, String destination, long accountId) {
            SipProfile acc = created ? account(accountId) : null;
            if (acc == null) return;
            String uri = sipUri(destination, acc);
            ContentValues v = new ContentValues();
            v.put("sender", acc.username);
            v.put("full_sender", acc.acc_id);
            v.put("receiver", destination);
            v.put("contact", uri);
            v.put("body", text);
            v.put("mime_type", "text/plain");
            v.put("type", SipMessage.MESSAGE_TYPE_QUEUED);
            v.put("status", -1);
            v.put("date", System.currentTimeMillis());
            v.put("read", 1);
            Uri row = provider().insert(SipMessage.MESSAGE_URI, v);
            int code = SipServer.message(acc.acc_id, uri, text);
            ContentValues result = new ContentValues();
            result.put("type", code / 100 == 2 ? SipMessage.MESSAGE_TYPE_SENT : SipMessage.MESSAGE_TYPE_FAILED);
            result.put("status", code);
            provider().update(row, result, null, null);
            Bundle b = new Bundle();
            b.putLong(AbtoPhone.MESSAGE, ContentUris.parseId(row));
            send(AbtoPhone.ON_PAGER_STATUS, b);
        }

        /** AbtoPhone passes the local window id. */
        @Override
        public boolean switchCameraToFront(int windowId, boolean front) {
            if (windowId != LOCAL_WINDOW_ID) return false;
            frontCamera = front;
            return true;
        }

        @Override
        public void rotateCapturer(int callId, int rotation) {
            Call c = live(callId);
            if (c != null) c.captureRotation = rotation;
        }

        /** Rotates a rendered view; no renderer is driven here. */
        @Override
        public void rotateVideo(int callId, boolean remote, int rotation) {
        }

        // ---- not reached by the app: answers as ISipService.Default does

        @Override public int addAccount(SipProfile profile) { return 0; }
        @Override public void addBuddy(String buddyId) { }
        @Override public void adjustVolume(SipCallSession call, int keyCode, int suggestedStream) { }
        @Override public void askThreadedRestart() { }
        @Override public int callUpdate(int callId, boolean enabled, boolean keepHold) { return 0; }
        @Override public boolean canRecord(int callId) { return false; }
        @Override public void confAdjustRxLevel(int port, float value) { }
        @Override public void confAdjustTxLevel(int port, float value) { }
        @Override public float confGetRxLevel(int port) { return 0.0F; }
        @Override public long confGetRxTxLevel(int port) { return 0L; }
        @Override public float confGetTxLevel(int port) { return 0.0F; }
        @Override public void createTransports() { }
        @Override public void destroy() { }
        @Override public int getActiveCallIdInProgress() { return 0; }
        @Override public int getLocalWndId(int callId) { return 0; }
        @Override public int getPresence(long accountId) { return 0; }
        @Override public String getPresenceStatus(long accountId) { return null; }
        @Override public SipProfileState getSipProfileState(long accountId) { return null; }
        @Override public int getVersion() { return 0; }
        @Override public void ignoreNextOutgoingCallFor(String number) { }
        @Override public void initialize() { }
        @Override public boolean isRecording(int callId) { return false; }
        @Override public AbtoPhoneMediaQuality readCallMediaQuality(int callId, boolean isUpProvided) { return null; }
        @Override public void reAddAllAccounts() { }
        @Override public void removeAccount(long accountId) { }
        @Override public void removeBuddy(String buddyId) { }
        @Override public void restartSipStack() { }
        @Override public void sendEventMessage(int callId, Bundle args) { }
        @Override public void sendNotify(String toUri, String event, long accountId, String body) { }
        @Override public void setAccountRegistration(long accountId, int renewMode) { }
        @Override public void setEchoCancellation(boolean on) { }
        @Override public void setPresence(int state, String statusText, long accountId) { }
        @Override public void setSendingRtpAudio(int callId, boolean start) { }
        @Override public void setSendingRtpVideo(int callId, boolean start) { }
        @Override public void setVideoMuteOn(int callId, boolean on) { }
        @Override public String showCallInfosDialog(int callId) { return null; }
        @Override public void sipStart() { }
        @Override public void sipStop() { }
        @Override public void startForeground() { }
        @Override public int startLoopbackTest() { return 0; }
        @Override public int stopLoopbackTest() { return 0; }
        @Override public void switchToAutoAnswer() { }
        @Override public void zrtpSASRevoke(int callId) { }
        @Override public void zrtpSASVerified(int callId) { }
    };
}
