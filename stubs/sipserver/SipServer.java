package sipserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welrivel.api.SipUri;
import org.welrivel.service.ABTOSipService;

/**
 * Stand-in for the SIP server (registrar and proxy of the domain in extensions.csv) and for the
 * phones of its extensions, in process, no sockets. ABTOSipService sends it the app's requests
 * (the SIP-method-named calls); the far ends are driven with the verb-named calls (answer, busy,
 * call, sendMessage, ...), and what the app sent to them can be read back.
 */
public final class SipServer {

    private static final String IDLE = "idle";
    /** The app called this phone and it is ringing. */
    private static final String RINGING = "ringing";
    /** This phone is calling the app. */
    private static final String CALLING = "calling";
    private static final String TALKING = "talking";

    private static final class Phone {
        final String ext;
        final String password;
        final String domain;
        String state = IDLE;
        /** The app's id of this phone's call with it; -1 when none. */
        int callId = -1;
        boolean video;
        boolean heldByApp;
        boolean receivingVideo;
        boolean inConference;
        final StringBuilder dtmf = new StringBuilder();
        final List<String> messages = new ArrayList<>();
        String transferTarget;
        int replacesCallId = -1;

        Phone(String ext, String password, String domain) {
            this.ext = ext;
            this.password = password;
            this.domain = domain;
        }

        String uri() {
            return "sip:" + ext + "@" + domain;
        }

        void endCall() {
            state = IDLE;
            callId = -1;
            video = heldByApp = receivingVideo = inConference = false;
        }
    }

    private static final Map<String, Phone> PHONES = load();
    /** Extension the app is registered as; null when none. */
    private static String registered;
    /** The registrar does not answer (down or unreachable). */
    private static boolean registrarDown;

    private SipServer() {
    }

    /** Reads extension,password,domain rows from /sipserver/extensions.csv on the classpath. */
    private static Map<String, Phone> load() {
        InputStream in = SipServer.class.getResourceAsStream("/sipserver/extensions.csv");
        if (in == null) throw new IllegalStateException("/sipserver/extensions.csv is not on the classpath");
        Map<String, Phone> phones = new LinkedHashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            boolean header = true;
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (header) {
                    header = false;
                    continue;
                }
                String[] f = line.split(",");
                phones.put(f[0].trim(), new Phone(f[0].trim(), f[1].trim(), f[2].trim()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return phones;
    }

    /** The phone a SIP URI addresses, or null when the user or the domain is unknown. */
    private static Phone lookup(String uri) {
        SipUri.ParsedSipContactInfos p = SipUri.parseSipContact(uri);
        String host = p.domain.split(":")[0];
        Phone phone = PHONES.get(p.userName);
        return phone != null && phone.domain.equalsIgnoreCase(host) ? phone : null;
    }

    private static Phone byCall(int callId) {
        for (Phone p : PHONES.values()) {
            if (callId >= 0 && p.callId == callId) return p;
        }
        return null;
    }

    private static Phone phone(String ext, String state) {
        Phone p = PHONES.get(ext);
        return p != null && p.state.equals(state) ? p : null;
    }

    public static String reason(int code) {
        switch (code) {
            case 100: return "Trying";
            case 180: return "Ringing";
            case 200: return "OK";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 408: return "Request Timeout";
            case 480: return "Temporarily Unavailable";
            case 481: return "Call/Transaction Does Not Exist";
            case 486: return "Busy Here";
            case 487: return "Request Terminated";
            case 603: return "Decline";
            default: return "Error " + code;
        }
    }

    // ---------------------------------------------------------------- requests from the app's stack

    /** REGISTER: 200, 403 (wrong password), 404 (unknown user or domain), or 0 when the registrar does not answer. */
    public static int register(String user, String authUser, String password, String domain) {
        if (registrarDown) return 0;
        Phone p = PHONES.get(user);
        if (p == null || !p.domain.equalsIgnoreCase(domain.split(":")[0])) return 404;
        Phone auth = PHONES.get(authUser);
        if (auth == null || !auth.password.equals(password)) return 403;
        // The registration stays until unregister or reset, with no expiry. A real registrar drops
        // a binding once its Expires interval passes without a refresh.
        registered = user;
        return 200;
    }

    /** REGISTER with expiry 0; false when the registrar does not answer. */
    public static boolean unregister(String user) {
        if (registrarDown) return false;
        if (user.equals(registered)) registered = null;
        return true;
    }

    /** INVITE from the app: 180 (the phone rings), 404 (unknown) or 486 (already in a call). */
    public static int invite(int callId, String uri, boolean video) {
        Phone p = lookup(uri);
        if (p == null) return 404;
        if (!p.state.equals(IDLE)) return 486;
        p.state = RINGING;
        p.callId = callId;
        p.video = video;
        return 180;
    }

    /** 200 OK from the app to a phone's INVITE. */
    public static void ok(int callId, boolean video) {
        Phone p = byCall(callId);
        if (p == null || !p.state.equals(CALLING)) return;
        p.state = TALKING;
        p.video = p.receivingVideo = video;
    }

    /** The app ended the call: BYE, CANCEL or a final answer to the phone's INVITE. */
    public static void bye(int callId) {
        Phone p = byCall(callId);
        if (p != null) p.endCall();
    }

    /** Re-INVITE from the app: hold state and whether it sends video. */
    public static void reinvite(int callId, boolean held, boolean sendingVideo) {
        Phone p = byCall(callId);
        if (p == null) return;
        p.heldByApp = held;
        p.receivingVideo = sendingVideo;
    }

    /** A DTMF digit from the app. */
    public static void info(int callId, char digit) {
        Phone p = byCall(callId);
        if (p != null) p.dtmf.append(digit);
    }

    /** MESSAGE from the app: 200 when delivered, 404 for an unknown extension. */
    public static int message(String from, String to, String body) {
        Phone p = lookup(to);
        if (p == null) return 404;
        p.messages.add(body);
        return 200;
    }

    /** REFER (blind transfer) of the phone in this call to target. */
    public static void refer(int callId, String target) {
        Phone p = byCall(callId);
        if (p == null) return;
        p.transferTarget = target;
        p.replacesCallId = -1;
    }

    /** REFER with Replaces (attended transfer): the phone in callId is to take over otherCallId. */
    public static void referReplaces(int callId, int otherCallId) {
        Phone p = byCall(callId);
        Phone other = byCall(otherCallId);
        if (p == null) return;
        p.transferTarget = other == null ? null : other.uri();
        p.replacesCallId = otherCallId;
    }

    /** The app mixed these calls into one conference. */
    public static void conference(List<Integer> callIds) {
        for (Phone p : PHONES.values()) {
            p.inConference = callIds.size() > 1 && callIds.contains(p.callId);
        }
    }

    // ---------------------------------------------------------------- the far ends' actions

    /** The registrar goes down (stops answering REGISTER) or comes back. */
    public static void setRegistrarDown(boolean down) {
        registrarDown = down;
    }

    /** The ringing phone answers the app's call. */
    public static boolean answer(String ext) {
        Phone p = phone(ext, RINGING);
        ABTOSipService app = ABTOSipService.running();
        if (p == null || app == null) return false;
        p.state = TALKING;
        p.receivingVideo = p.video;
        app.onRemoteAnswer(p.callId);
        return true;
    }

    /** The ringing phone answers 486 Busy Here. */
    public static boolean busy(String ext) {
        return refuse(ext, 486);
    }

    /** The ringing phone declines the app's call (603 Decline). */
    public static boolean reject(String ext) {
        return refuse(ext, 603);
    }

    private static boolean refuse(String ext, int code) {
        Phone p = phone(ext, RINGING);
        ABTOSipService app = ABTOSipService.running();
        if (p == null || app == null) return false;
        int callId = p.callId;
        p.endCall();
        app.onRemoteEnd(callId, code);
        return true;
    }

    /** The phone hangs up: BYE in a call, CANCEL of its own call to the app, decline when ringing. */
    public static boolean hangUp(String ext) {
        Phone p = PHONES.get(ext);
        ABTOSipService app = ABTOSipService.running();
        if (p == null || app == null || p.state.equals(IDLE)) return false;
        int code = p.state.equals(TALKING) ? 200 : p.state.equals(CALLING) ? 487 : 603;
        int callId = p.callId;
        p.endCall();
        app.onRemoteEnd(callId, code);
        return true;
    }

    /** The phone puts its call with the app on hold. */
    public static boolean hold(String ext) {
        return setHold(ext, true);
    }

    /** The phone takes its call with the app off hold. */
    public static boolean resume(String ext) {
        return setHold(ext, false);
    }

    private static boolean setHold(String ext, boolean held) {
        Phone p = phone(ext, TALKING);
        ABTOSipService app = ABTOSipService.running();
        if (p == null || app == null) return false;
        app.onRemoteHold(p.callId, held);
        return true;
    }

    /** The phone sends DTMF digits to the app. */
    public static boolean sendDtmf(String ext, String digits) {
        Phone p = phone(ext, TALKING);
        ABTOSipService app = ABTOSipService.running();
        if (p == null || app == null) return false;
        for (char digit : digits.toCharArray()) app.onRemoteDtmf(p.callId, digit);
        return true;
    }

    /** The phone calls the app's registered user; the app's call id, or -1 (not registered, or the phone is busy). */
    public static int call(String ext, boolean video) {
        Phone p = phone(ext, IDLE);
        ABTOSipService app = ABTOSipService.running();
        if (p == null || app == null || registered == null) return -1;
        int callId = app.onIncomingCall(p.uri(), video);
        if (callId < 0) return -1;
        p.state = CALLING;
        p.callId = callId;
        p.video = video;
        return callId;
    }

    /** The phone sends a text message to the app's registered user; false when it cannot be delivered. */
    public static boolean sendMessage(String ext, String text) {
        Phone p = PHONES.get(ext);
        ABTOSipService app = ABTOSipService.running();
        return p != null && app != null && registered != null && app.onIncomingMessage(p.uri(), text);
    }

    /**
     * The phone follows the app's last REFER and reports the outcome to the app: 200 when the
     * target exists (blind: a known extension; attended: the other call is still up), else 404 /
     * 481. Returns that code, or -1 when no transfer is pending.
     */
    public static int acceptTransfer(String ext) {
        Phone p = phone(ext, TALKING);
        ABTOSipService app = ABTOSipService.running();
        if (p == null || app == null || (p.transferTarget == null && p.replacesCallId < 0)) return -1;
        int code = p.replacesCallId >= 0 ? (byCall(p.replacesCallId) != null ? 200 : 481)
                : (lookup(p.transferTarget) != null ? 200 : 404);
        app.onTransferStatus(p.callId, code);
        return code;
    }

    // ---------------------------------------------------------------- read-back

    /** "idle", "ringing" (the app calls it), "calling" (it calls the app) or "talking"; null for an unknown extension. */
    public static String state(String ext) {
        Phone p = PHONES.get(ext);
        return p == null ? null : p.state;
    }

    /** DTMF digits the app sent to the phone, in order. */
    public static String dtmfReceived(String ext) {
        return PHONES.get(ext).dtmf.toString();
    }

    /** Text messages the app sent to the phone, in order. */
    public static List<String> messagesReceived(String ext) {
        return new ArrayList<>(PHONES.get(ext).messages);
    }

    /** Target of the last transfer the app asked of the phone (for an attended one, the other party's URI). */
    public static String transferTarget(String ext) {
        return PHONES.get(ext).transferTarget;
    }

    /** Whether the app holds its call with the phone. */
    public static boolean isHeld(String ext) {
        return PHONES.get(ext).heldByApp;
    }

    /** Whether the app sends video in its call with the phone. */
    public static boolean isReceivingVideo(String ext) {
        return PHONES.get(ext).receivingVideo;
    }

    /** Whether the phone's call is mixed into the app's conference. */
    public static boolean inConference(String ext) {
        return PHONES.get(ext).inConference;
    }

    /** The extension the app is registered as, or null. */
    public static String registeredUser() {
        return registered;
    }

    /** Forgets registrations, calls and everything received (between tests). */
    public static void reset() {
        registered = null;
        registrarDown = false;
        for (Phone p : PHONES.values()) {
            p.endCall();
            p.dtmf.setLength(0);
            p.messages.clear();
            p.transferTarget = null;
            p.replacesCallId = -1;
        }
    }
}
