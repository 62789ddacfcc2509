/*
 * Carries calls to a SIP service across processes over Android Binder. Stub.asInterface gives a
 * client either the service object itself, when it lives in the same process, or a Proxy that
 * packs each call into a Parcel and sends it with a numeric code. On the service side,
 * Stub.onTransact checks the interface token, reads the arguments back in the order Proxy wrote
 * them, calls the subclass, then writes a no-exception header and any result. Booleans travel as
 * ints, and nullable Parcelable values travel behind an int presence marker. When transact returns
 * false, Proxy calls the registered default instead, and Default supplies one that returns zeros,
 * false or null.
 */
package org.welrivel.api;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Extends IInterface, so each instance can report the Binder behind it through asBinder. Every
 * method declares RemoteException because a call through Proxy can fail in transport. Calls on a
 * Stub subclass in the same process, or on Default, run as ordinary Java calls.
 */
public interface ISipService extends IInterface {
    /**
     * A remote caller receives this answer as an int, 1 for true and 0 for false. Proxy turns any
     * nonzero int back into true.
     */
    boolean canRecord(int callId) throws RemoteException;

    /**
     * The int status returned here reaches a remote caller unchanged, written right after the
     * no-exception header.
     */
    int hold(int callId) throws RemoteException;

    boolean setCurrentCall(int callId) throws RemoteException;

    /**
     * The flag crosses the process boundary as an int. Stub treats any nonzero value as true.
     */
    void setBluetoothOn(boolean on) throws RemoteException;

    /**
     * This is the only method whose result crosses the wire as a long. Both sides use writeLong
     * and readLong, so all 64 bits arrive intact.
     */
    long confGetRxTxLevel(int port) throws RemoteException;

    void restartSipStack() throws RemoteException;

    /**
     * Three ints are sent by position in the order callId, otherCallId, options. Swapping two of
     * them in any caller silently swaps their meaning at the service.
     */
    int xferReplace(int callId, int otherCallId, int options) throws RemoteException;

    boolean isRecording(int callId) throws RemoteException;

    void setSpeakerphoneOn(boolean on) throws RemoteException;

    void setVideoMuteOn(int callId, boolean on) throws RemoteException;

    void setEchoCancellation(boolean on) throws RemoteException;

    int callUpdate(int callId, boolean enabled, boolean keepHold) throws RemoteException;

    /**
     * The flag is the last of three values sent. The two ints go before it, so Stub reads callId,
     * statusCode, then the flag.
     */
    int answer(int callId, int statusCode, boolean withVideo) throws RemoteException;

    int sendDtmf(int callId, int keyCode) throws RemoteException;

    void createTransports() throws RemoteException;

    int getVersion() throws RemoteException;

    void removeAccount(long accountId) throws RemoteException;

    /**
     * This method sends the path string first, while most methods here send the call id first.
     * Proxy and Stub both follow the declared order.
     */
    void playWaveFile(String filePath, int callId, int way) throws RemoteException;

    /**
     * May return null. A null result travels as a single 0 marker, and Proxy turns that marker
     * back into null.
     */
    AbtoPhoneMediaQuality readCallMediaQuality(int callId, boolean isUpProvided) throws RemoteException;

    void ignoreNextOutgoingCallFor(String number) throws RemoteException;

    /**
     * A null array survives the round trip as null, because writeTypedArray marks it with a
     * negative length and createTypedArray returns null for it.
     */
    SipCallSession[] getCalls() throws RemoteException;

    /**
     * The session may be null. It is sent behind a presence marker, so the service receives null
     * when the caller passed null.
     */
    void adjustVolume(SipCallSession call, int keyCode, int suggestedStream) throws RemoteException;

    void switchToAutoAnswer() throws RemoteException;

    /**
     * A null Bundle is allowed. It is encoded as marker 0 with nothing after it, and it arrives as
     * null.
     */
    void sendEventMessage(int callId, Bundle args) throws RemoteException;

    void destroy() throws RemoteException;

    int hangup(int callId, int statusCode) throws RemoteException;

    void confAdjustRxLevel(int port, float value) throws RemoteException;

    /**
     * The profile may be null. Its presence marker and fields are written before the int result is
     * read back.
     */
    int addAccount(SipProfile profile) throws RemoteException;

    void sendNotify(String body, String toUri, long accountId, String event) throws RemoteException;

    void setSendingRtpAudio(int callId, boolean start) throws RemoteException;

    void zrtpSASRevoke(int callId) throws RemoteException;

    void stopForeground() throws RemoteException;

    int startLoopbackTest() throws RemoteException;

    void setSendingRtpVideo(int callId, boolean start) throws RemoteException;

    int reinvite(int callId, boolean unhold) throws RemoteException;

    void setMicrophoneMute(boolean on) throws RemoteException;

    void refreshVideoDevices() throws RemoteException;

    /**
     * The Intent is optional on the wire. Proxy writes marker 0 for null, and Stub then skips
     * Intent.CREATOR and passes null.
     */
    void addMessenger(Intent intent) throws RemoteException;

    /**
     * Null is a legal result and reaches remote callers as null through the presence marker.
     */
    SipProfileState getSipProfileState(long accountId) throws RemoteException;

    /**
     * The callee string and the long account id are sent in that order. The returned int comes
     * back unchanged after the exception header.
     */
    int makeCall(String callee, long accountId) throws RemoteException;

    void rotateVideo(int callId, boolean isRemote, int rotation) throws RemoteException;

    void startRecording(int callId, String path) throws RemoteException;

    void removeAllAccounts() throws RemoteException;

    /**
     * The first argument is named windowId, not callId. Proxy sends it first, ahead of the front
     * flag.
     */
    boolean switchCameraToFront(int windowId, boolean front) throws RemoteException;

    void sipStop() throws RemoteException;

    void stopWaveFile(int callId) throws RemoteException;

    float confGetTxLevel(int port) throws RemoteException;

    void forceStopService() throws RemoteException;

    void joinAllCallsToConf() throws RemoteException;

    void rotateCapturer(int callId, int rotation) throws RemoteException;

    /**
     * Null is a legal result. Proxy rebuilds a session only when the marker after the header is
     * nonzero.
     */
    SipCallSession getCallInfo(int callId) throws RemoteException;

    /**
     * Unlike makeCall, this method appends an optional Bundle after the account id, behind its own
     * presence marker.
     */
    int makeCallWithOptions(String callee, long accountId, Bundle options) throws RemoteException;

    void setPresence(int state, String statusText, long accountId) throws RemoteException;

    void zrtpSASVerified(int callId) throws RemoteException;

    void confAdjustTxLevel(int port, float value) throws RemoteException;

    void initialize() throws RemoteException;

    /**
     * The returned String may be null. writeString and readString carry null as null.
     */
    String showCallInfosDialog(int callId) throws RemoteException;

    int xfer(int callId, String callee) throws RemoteException;

    void sipStart() throws RemoteException;

    void updateCallOptions(int callId, Bundle options) throws RemoteException;

    int stopLoopbackTest() throws RemoteException;

    /**
     * Null is a legal result and is carried by a 0 marker in the reply.
     */
    MediaState getCurrentMediaState() throws RemoteException;

    void removeMessenger(Intent intent) throws RemoteException;

    void removeBuddy(String buddyId) throws RemoteException;

    /**
     * The boolean result is carried as an int like the other boolean results, with 1 for true.
     */
    boolean getTk() throws RemoteException;

    /**
     * A remote caller receives 1 or 0 after the header. Through the default path it receives
     * whatever the default returns, which is false for Default.
     */
    boolean isCreated() throws RemoteException;

    /**
     * The int result is written straight after the exception header, with no marker.
     */
    int getLocalWndId(int callId) throws RemoteException;

    int getPresence(long accountId) throws RemoteException;

    /**
     * The String result may be null, and it arrives as null.
     */
    String getPresenceStatus(long accountId) throws RemoteException;

    void addAllAccounts() throws RemoteException;

    void reAddAllAccounts() throws RemoteException;

    void addBuddy(String buddyId) throws RemoteException;

    float confGetRxLevel(int port) throws RemoteException;

    void askThreadedRestart() throws RemoteException;

    void sendMessage(String message, String destination, long accountId) throws RemoteException;

    /**
     * The long account id is sent before the int mode. The service reads them in that order.
     */
    void setAccountRegistration(long accountId, int renewMode) throws RemoteException;

    void stopRecording(int callId) throws RemoteException;

    int getActiveCallIdInProgress() throws RemoteException;

    void startForeground() throws RemoteException;

    /**
     * Service implementations subclass Stub. The constructor registers the object under
     * DESCRIPTOR, so asInterface in the same process finds it without a Proxy. onTransact turns
     * each incoming request into a call on the subclass.
     */
    abstract class Stub extends Binder implements ISipService {
        /**
         * This string is written first into every request and checked on arrival by
         * enforceInterface. It is also returned for INTERFACE_TRANSACTION, so client and service
         * must hold the identical string.
         */
        private static final String DESCRIPTOR = "org.welrivel.api.ISipService";
        /**
         * Codes are not in declaration order, and getVersion is 1.
         */
        static final int TRANSACTION_addAccount = 64;
        /**
         * The codes run from 1 to 79, and each value is used once. Proxy sends a constant and
         * onTransact switches on the same constant, so changing a value on one side only would
         * route a call to a different method.
         */
        static final int TRANSACTION_addAllAccounts = 7;
        static final int TRANSACTION_addBuddy = 16;
        static final int TRANSACTION_addMessenger = 61;
        static final int TRANSACTION_adjustVolume = 41;
        static final int TRANSACTION_answer = 20;
        static final int TRANSACTION_askThreadedRestart = 6;
        static final int TRANSACTION_callUpdate = 67;
        static final int TRANSACTION_canRecord = 49;
        static final int TRANSACTION_confAdjustRxLevel = 34;
        static final int TRANSACTION_confAdjustTxLevel = 33;
        static final int TRANSACTION_confGetRxLevel = 69;
        static final int TRANSACTION_confGetRxTxLevel = 39;
        static final int TRANSACTION_confGetTxLevel = 68;
        static final int TRANSACTION_createTransports = 18;
        static final int TRANSACTION_destroy = 65;
        static final int TRANSACTION_forceStopService = 5;
        static final int TRANSACTION_getActiveCallIdInProgress = 38;
        static final int TRANSACTION_getCallInfo = 27;
        static final int TRANSACTION_getCalls = 28;
        static final int TRANSACTION_getCurrentMediaState = 42;
        static final int TRANSACTION_getLocalWndId = 76;
        static final int TRANSACTION_getPresence = 54;
        static final int TRANSACTION_getPresenceStatus = 55;
        static final int TRANSACTION_getSipProfileState = 12;
        static final int TRANSACTION_getTk = 79;
        static final int TRANSACTION_getVersion = 1;
        static final int TRANSACTION_hangup = 21;
        static final int TRANSACTION_hold = 23;
        static final int TRANSACTION_ignoreNextOutgoingCallFor = 14;
        static final int TRANSACTION_initialize = 37;
        static final int TRANSACTION_isCreated = 45;
        static final int TRANSACTION_isRecording = 48;
        static final int TRANSACTION_joinAllCallsToConf = 59;
        static final int TRANSACTION_makeCall = 15;
        static final int TRANSACTION_makeCallWithOptions = 19;
        static final int TRANSACTION_playWaveFile = 50;
        static final int TRANSACTION_reAddAllAccounts = 10;
        static final int TRANSACTION_readCallMediaQuality = 66;
        static final int TRANSACTION_refreshVideoDevices = 73;
        static final int TRANSACTION_reinvite = 24;
        static final int TRANSACTION_removeAccount = 9;
        static final int TRANSACTION_removeAllAccounts = 8;
        static final int TRANSACTION_removeBuddy = 17;
        static final int TRANSACTION_removeMessenger = 62;
        static final int TRANSACTION_restartSipStack = 4;
        static final int TRANSACTION_rotateCapturer = 72;
        static final int TRANSACTION_rotateVideo = 71;
        static final int TRANSACTION_sendDtmf = 22;
        static final int TRANSACTION_sendEventMessage = 63;
        static final int TRANSACTION_sendMessage = 52;
        static final int TRANSACTION_sendNotify = 70;
        static final int TRANSACTION_setAccountRegistration = 11;
        static final int TRANSACTION_setBluetoothOn = 32;
        static final int TRANSACTION_setCurrentCall = 60;
        static final int TRANSACTION_setEchoCancellation = 40;
        static final int TRANSACTION_setMicrophoneMute = 30;
        static final int TRANSACTION_setPresence = 53;
        static final int TRANSACTION_setSendingRtpAudio = 74;
        static final int TRANSACTION_setSendingRtpVideo = 75;
        static final int TRANSACTION_setSpeakerphoneOn = 31;
        static final int TRANSACTION_setVideoMuteOn = 36;
        static final int TRANSACTION_showCallInfosDialog = 29;
        static final int TRANSACTION_sipStart = 2;
        static final int TRANSACTION_sipStop = 3;
        static final int TRANSACTION_startForeground = 77;
        static final int TRANSACTION_startLoopbackTest = 43;
        static final int TRANSACTION_startRecording = 46;
        static final int TRANSACTION_stopForeground = 78;
        static final int TRANSACTION_stopLoopbackTest = 44;
        static final int TRANSACTION_stopRecording = 47;
        static final int TRANSACTION_stopWaveFile = 51;
        static final int TRANSACTION_switchCameraToFront = 35;
        static final int TRANSACTION_switchToAutoAnswer = 13;
        static final int TRANSACTION_updateCallOptions = 57;
        static final int TRANSACTION_xfer = 25;
        static final int TRANSACTION_xferReplace = 26;
        static final int TRANSACTION_zrtpSASRevoke = 58;
        static final int TRANSACTION_zrtpSASVerified = 56;

        /**
         * attachInterface stores this object with DESCRIPTOR inside the Binder. That stored pair
         * is what queryLocalInterface returns later in asInterface, which lets callers in the same
         * process skip parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an ISipService is returned
         * as is, so its calls run directly. Any other binder is wrapped in a new Proxy on each
         * call, so repeated calls do not share one Proxy.
         */
        public static ISipService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards against an object registered under the same descriptor
            // that is not an ISipService. Such an object falls through to a Proxy.
            if (queryLocalInterface != null && queryLocalInterface instanceof ISipService) {
                return (ISipService) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so handing out this object hands out the transport
            // endpoint that remote Proxies wrap.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by every case that returns a boolean. It starts at 0 and is set to 1 only
            // when the answer is true. Each case returns, so no case ever sees a value left behind
            // by another.
            int _result = 0;
            // Holds the decoded boolean argument in every case that takes one, whatever the flag's
            // position in the signature.
            boolean _arg0;
            switch (code) {
                // Answers the Binder framework's descriptor query. This case writes only the
                // string, with no exception header and no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getVersion:
                    // enforceInterface throws SecurityException when the token at the front of
                    // data is not DESCRIPTOR. A request built for another interface therefore
                    // never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    int _result2 = getVersion();
                    // This line runs only after the call returns, so an exception thrown by the
                    // implementation skips it and the result write. Proxy reads this header with
                    // readException before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_sipStart:
                    data.enforceInterface(DESCRIPTOR);
                    sipStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sipStop:
                    data.enforceInterface(DESCRIPTOR);
                    sipStop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_restartSipStack:
                    data.enforceInterface(DESCRIPTOR);
                    restartSipStack();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_forceStopService:
                    data.enforceInterface(DESCRIPTOR);
                    forceStopService();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_askThreadedRestart:
                    data.enforceInterface(DESCRIPTOR);
                    askThreadedRestart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addAllAccounts:
                    data.enforceInterface(DESCRIPTOR);
                    addAllAccounts();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeAllAccounts:
                    data.enforceInterface(DESCRIPTOR);
                    removeAllAccounts();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeAccount:
                    data.enforceInterface(DESCRIPTOR);
                    // The account id crosses as a long. Proxy writes it with writeLong, so both
                    // sides must keep the 64-bit width.
                    removeAccount(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reAddAllAccounts:
                    data.enforceInterface(DESCRIPTOR);
                    reAddAllAccounts();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAccountRegistration:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments from left to right, so the long is read before the
                    // int. That matches the order Proxy writes them.
                    setAccountRegistration(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSipProfileState:
                    data.enforceInterface(DESCRIPTOR);
                    // A null state is sent as a single 0, and a present one as 1 followed by its
                    // own fields. This lets Proxy tell an absent state from an empty one.
                    SipProfileState _result3 = getSipProfileState(data.readLong());
                    reply.writeNoException();
                    if (_result3 != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value.
                        _result3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_switchToAutoAnswer:
                    data.enforceInterface(DESCRIPTOR);
                    switchToAutoAnswer();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_ignoreNextOutgoingCallFor:
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when Proxy wrote a null string, so the
                    // implementation can receive null here.
                    ignoreNextOutgoingCallFor(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_makeCall:
                    data.enforceInterface(DESCRIPTOR);
                    // The callee string is read before the long account id, following
                    // left-to-right argument evaluation and Proxy's write order.
                    int _result4 = makeCall(data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case TRANSACTION_addBuddy:
                    data.enforceInterface(DESCRIPTOR);
                    addBuddy(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeBuddy:
                    data.enforceInterface(DESCRIPTOR);
                    removeBuddy(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_createTransports:
                    data.enforceInterface(DESCRIPTOR);
                    createTransports();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_makeCallWithOptions:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg02 = data.readString();
                    long _arg1 = data.readLong();
                    // Stays null when the marker is 0. The marker must still be read in every
                    // case, because it sits between the account id and any bundle bytes.
                    Bundle _arg2 = null;
                    if (data.readInt() != 0) {
                        // Runs only after a nonzero marker. Bundle.CREATOR then consumes exactly
                        // the bytes the Bundle wrote in Proxy.
                        _arg2 = Bundle.CREATOR.createFromParcel(data);
                    }
                    int _result5 = makeCallWithOptions(_arg02, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_answer:
                    data.enforceInterface(DESCRIPTOR);
                    // For example, answer(5, 200, true) arrives as 5, 200, 1. The two ints are
                    // read here, the flag below becomes true, and the subclass receives 5, 200,
                    // true.
                    int _arg03 = data.readInt();
                    int _arg12 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    int _result6 = answer(_arg03, _arg12, _arg0);
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                case TRANSACTION_hangup:
                    data.enforceInterface(DESCRIPTOR);
                    // Both ints are read inside the argument list, first the call id and then the
                    // status code, by left-to-right evaluation.
                    int _result7 = hangup(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result7);
                    return true;
                case TRANSACTION_sendDtmf:
                    data.enforceInterface(DESCRIPTOR);
                    int _result8 = sendDtmf(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result8);
                    return true;
                case TRANSACTION_hold:
                    data.enforceInterface(DESCRIPTOR);
                    // The int result goes out after the header. A remote caller sees exactly what
                    // hold returned.
                    int _result9 = hold(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result9);
                    return true;
                case TRANSACTION_reinvite:
                    data.enforceInterface(DESCRIPTOR);
                    // The call id comes first, then the flag as an int. A 0 gives false, and any
                    // other value gives true.
                    int _arg04 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    int _result10 = reinvite(_arg04, _arg0);
                    reply.writeNoException();
                    reply.writeInt(_result10);
                    return true;
                case TRANSACTION_xfer:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read before the string, matching Proxy. A null callee written
                    // there arrives here as null.
                    int _result11 = xfer(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result11);
                    return true;
                case TRANSACTION_xferReplace:
                    data.enforceInterface(DESCRIPTOR);
                    // For example, xferReplace(4, 7, 0) arrives as the ints 4, 7, 0. The three
                    // readInt calls run left to right and restore 4, 7, 0 in that order.
                    int _result12 = xferReplace(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result12);
                    return true;
                case TRANSACTION_getCallInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // A null session is answered with a 0 marker only. Otherwise a 1 is written,
                    // then the session's own fields marked as a return value.
                    SipCallSession _result13 = getCallInfo(data.readInt());
                    reply.writeNoException();
                    if (_result13 != null) {
                        reply.writeInt(1);
                        _result13.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getCalls:
                    data.enforceInterface(DESCRIPTOR);
                    SipCallSession[] _result14 = getCalls();
                    reply.writeNoException();
                    // writeTypedArray writes the length first, or -1 for a null array, then each
                    // element behind its own presence marker. Proxy's createTypedArray undoes
                    // this.
                    reply.writeTypedArray(_result14, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_showCallInfosDialog:
                    data.enforceInterface(DESCRIPTOR);
                    // The String result is written as is, and null stays null on the other side.
                    String _result15 = showCallInfosDialog(data.readInt());
                    reply.writeNoException();
                    reply.writeString(_result15);
                    return true;
                case TRANSACTION_setMicrophoneMute:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true, not only 1. A sender that wrote 2 would
                    // still switch the flag on.
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    setMicrophoneMute(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setSpeakerphoneOn:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    setSpeakerphoneOn(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setBluetoothOn:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    setBluetoothOn(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_confAdjustTxLevel:
                    data.enforceInterface(DESCRIPTOR);
                    // The port is read as an int and the level as a float, in that order. A float
                    // occupies the same four bytes Proxy wrote with writeFloat.
                    confAdjustTxLevel(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_confAdjustRxLevel:
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as the Tx case above: an int port, then a float value. Only the
                    // transaction code tells the two apart.
                    confAdjustRxLevel(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_switchCameraToFront:
                    data.enforceInterface(DESCRIPTOR);
                    // The first int is a window id, not a call id. The flag after it is decoded
                    // into _arg0 as in the other boolean cases.
                    int _arg05 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    boolean _result16 = switchCameraToFront(_arg05, _arg0);
                    reply.writeNoException();
                    // The boolean result is written as 1 or 0.
                    reply.writeInt(_result16 ? 1 : 0);
                    return true;
                case TRANSACTION_setVideoMuteOn:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg06 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    setVideoMuteOn(_arg06, _arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_initialize:
                    data.enforceInterface(DESCRIPTOR);
                    initialize();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getActiveCallIdInProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments. The int result follows the header directly.
                    int _result17 = getActiveCallIdInProgress();
                    reply.writeNoException();
                    reply.writeInt(_result17);
                    return true;
                case TRANSACTION_confGetRxTxLevel:
                    data.enforceInterface(DESCRIPTOR);
                    // The only case that writes its result with writeLong. Proxy reads it back
                    // with readLong.
                    long _result18 = confGetRxTxLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(_result18);
                    return true;
                case TRANSACTION_setEchoCancellation:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    setEchoCancellation(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_adjustVolume:
                    data.enforceInterface(DESCRIPTOR);
                    // The ternary reads the marker first and then, only when the marker is
                    // nonzero, the session's fields. The two ints for keyCode and suggestedStream
                    // can be read correctly only after the session has been fully consumed.
                    SipCallSession _arg07 = data.readInt() != 0 ? SipCallSession.CREATOR.createFromParcel(data) : null;
                    adjustVolume(_arg07, data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentMediaState:
                    data.enforceInterface(DESCRIPTOR);
                    // Same null-marker scheme as the other object results: 1 plus fields, or 0
                    // alone.
                    MediaState _result19 = getCurrentMediaState();
                    reply.writeNoException();
                    if (_result19 != null) {
                        reply.writeInt(1);
                        _result19.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_startLoopbackTest:
                    data.enforceInterface(DESCRIPTOR);
                    int _result20 = startLoopbackTest();
                    reply.writeNoException();
                    reply.writeInt(_result20);
                    return true;
                case TRANSACTION_stopLoopbackTest:
                    data.enforceInterface(DESCRIPTOR);
                    int _result21 = stopLoopbackTest();
                    reply.writeNoException();
                    reply.writeInt(_result21);
                    return true;
                case TRANSACTION_isCreated:
                    data.enforceInterface(DESCRIPTOR);
                    // If isCreated returns true, _result becomes 1 and the reply carries the
                    // header then 1. On false the untouched 0 is sent.
                    boolean _result22 = isCreated();
                    reply.writeNoException();
                    if (_result22) {
                        _result = 1;
                    }
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_startRecording:
                    data.enforceInterface(DESCRIPTOR);
                    // The call id is read before the path. A null path written by Proxy arrives as
                    // null.
                    startRecording(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopRecording:
                    data.enforceInterface(DESCRIPTOR);
                    stopRecording(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isRecording:
                    data.enforceInterface(DESCRIPTOR);
                    // Follows the shared-_result pattern: 0 unless the answer is true.
                    boolean _result23 = isRecording(data.readInt());
                    reply.writeNoException();
                    if (_result23) {
                        _result = 1;
                    }
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_canRecord:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean result reaches Proxy as 1 or 0 through _result.
                    boolean _result24 = canRecord(data.readInt());
                    reply.writeNoException();
                    if (_result24) {
                        _result = 1;
                    }
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_playWaveFile:
                    data.enforceInterface(DESCRIPTOR);
                    // The path is read first, then two ints, matching the declaration order
                    // (filePath, callId, way).
                    playWaveFile(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopWaveFile:
                    data.enforceInterface(DESCRIPTOR);
                    stopWaveFile(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface(DESCRIPTOR);
                    // Two strings and then a long are read. The first string read is the message
                    // and the second is the destination.
                    sendMessage(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPresence:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads an int, a string and a long in turn. Proxy writes status, statusText,
                    // accountId in exactly this sequence.
                    setPresence(data.readInt(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPresence:
                    data.enforceInterface(DESCRIPTOR);
                    // The account id is read as a long, and the presence value goes back as an
                    // int.
                    int _result25 = getPresence(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result25);
                    return true;
                case TRANSACTION_getPresenceStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // The status String is written back as is, and null is carried as null.
                    String _result26 = getPresenceStatus(data.readLong());
                    reply.writeNoException();
                    reply.writeString(_result26);
                    return true;
                case TRANSACTION_zrtpSASVerified:
                    data.enforceInterface(DESCRIPTOR);
                    // Takes a single int call id. Nothing is written after the header.
                    zrtpSASVerified(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateCallOptions:
                    data.enforceInterface(DESCRIPTOR);
                    // The call id is read before the optional Bundle and its marker.
                    int _arg08 = data.readInt();
                    // Stays null unless the marker is nonzero. The implementation must accept null
                    // options.
                    Bundle _arg1_ = null;
                    if (data.readInt() != 0) {
                        _arg1_ = Bundle.CREATOR.createFromParcel(data);
                    }
                    updateCallOptions(_arg08, _arg1_);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_zrtpSASRevoke:
                    data.enforceInterface(DESCRIPTOR);
                    zrtpSASRevoke(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_joinAllCallsToConf:
                    data.enforceInterface(DESCRIPTOR);
                    joinAllCallsToConf();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCurrentCall:
                    data.enforceInterface(DESCRIPTOR);
                    // A true answer sets _result to 1. A false answer leaves the 0 it started
                    // with.
                    boolean _result27 = setCurrentCall(data.readInt());
                    reply.writeNoException();
                    if (_result27) {
                        _result = 1;
                    }
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_addMessenger:
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 marker gives null without touching Intent.CREATOR. A nonzero marker
                    // rebuilds the Intent from the bytes that follow.
                    Intent _arg09 = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    addMessenger(_arg09);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeMessenger:
                    data.enforceInterface(DESCRIPTOR);
                    // Same marker handling as addMessenger. Only the transaction code differs.
                    Intent _arg010 = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    removeMessenger(_arg010);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendEventMessage:
                    data.enforceInterface(DESCRIPTOR);
                    // The call id is read first, then the marker, then the Bundle if present.
                    int _arg011 = data.readInt();
                    Bundle _arg1_2 = null;
                    if (data.readInt() != 0) {
                        _arg1_2 = Bundle.CREATOR.createFromParcel(data);
                    }
                    sendEventMessage(_arg011, _arg1_2);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addAccount:
                    data.enforceInterface(DESCRIPTOR);
                    // A null profile is passed to addAccount when the marker is 0. The int
                    // returned is sent back as is.
                    SipProfile _arg012 = data.readInt() != 0 ? SipProfile.CREATOR.createFromParcel(data) : null;
                    int _result28 = addAccount(_arg012);
                    reply.writeNoException();
                    reply.writeInt(_result28);
                    return true;
                case TRANSACTION_destroy:
                    data.enforceInterface(DESCRIPTOR);
                    destroy();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_readCallMediaQuality:
                    data.enforceInterface(DESCRIPTOR);
                    // The call id comes first. The flag read next becomes the method's second
                    // argument.
                    int _arg013 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    // The media-quality result is written behind a 1 marker, or as a lone 0 when
                    // it is null.
                    AbtoPhoneMediaQuality _result29 = readCallMediaQuality(_arg013, _arg0);
                    reply.writeNoException();
                    if (_result29 != null) {
                        reply.writeInt(1);
                        _result29.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_callUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg014 = data.readInt();
                    // The first boolean is read into _arg1_3, the second into _arg0; callUpdate
                    // receives them in that order, matching enableVideo then resumeCall as written
                    // by Proxy.
                    boolean _arg1_3 = data.readInt() != 0;
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    int _result30 = callUpdate(_arg014, _arg1_3, _arg0);
                    reply.writeNoException();
                    reply.writeInt(_result30);
                    return true;
                case TRANSACTION_confGetTxLevel:
                    data.enforceInterface(DESCRIPTOR);
                    // The float result is written with writeFloat. Proxy reads it with readFloat.
                    float _result31 = confGetTxLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(_result31);
                    return true;
                case TRANSACTION_confGetRxLevel:
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors the Tx getter. The two differ only in transaction code and in which
                    // subclass method is called.
                    float _result32 = confGetRxLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(_result32);
                    return true;
                case TRANSACTION_sendNotify:
                    data.enforceInterface(DESCRIPTOR);
                    // Four fields read left to right: body, target URI, account id as long, then
                    // event.
                    sendNotify(data.readString(), data.readString(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_rotateVideo:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg015 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    // The int after the boolean is read only once the boolean has been consumed,
                    // so call id, flag and rotation stay in the order Proxy wrote them.
                    rotateVideo(_arg015, _arg0, data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_rotateCapturer:
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints, the call id and then the rotation, are read left to right.
                    rotateCapturer(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_refreshVideoDevices:
                    data.enforceInterface(DESCRIPTOR);
                    refreshVideoDevices();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setSendingRtpAudio:
                    data.enforceInterface(DESCRIPTOR);
                    // The call id, then a flag decoded from any nonzero int.
                    int _arg016 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    setSendingRtpAudio(_arg016, _arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setSendingRtpVideo:
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as the audio case. Only the code selects video.
                    int _arg017 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    setSendingRtpVideo(_arg017, _arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getLocalWndId:
                    data.enforceInterface(DESCRIPTOR);
                    // The call id is read and the window id is returned as an int.
                    int _result33 = getLocalWndId(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result33);
                    return true;
                case TRANSACTION_startForeground:
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments and returns nothing. The header is still written so that
                    // Proxy's readException has something to consume.
                    startForeground();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopForeground:
                    data.enforceInterface(DESCRIPTOR);
                    stopForeground();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getTk:
                    data.enforceInterface(DESCRIPTOR);
                    // Returns a boolean through _result, like the other boolean cases.
                    boolean _result34 = getTk();
                    reply.writeNoException();
                    if (_result34) {
                        _result = 1;
                    }
                    reply.writeInt(_result);
                    return true;
                default:
                    // Codes not listed here go to Binder.onTransact, which handles framework codes
                    // and returns false for unknown ones. A false return makes the caller's
                    // transact return false too.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISipService {
            /**
             * Static, so one fallback serves every Proxy in the process. Stub.setDefaultImpl sets
             * it, and Stub.getDefaultImpl reads it in each method.
             */
            public static ISipService sDefaultImpl;
            /**
             * The binder handed to asInterface. Every transaction goes through it, and asBinder
             * returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of ISipService. It returns the same token that every request carries.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getVersion() throws RemoteException {
                // Parcel.obtain takes Parcels from a pool. The finally block recycles both whether
                // the method returns a value, delegates to the default, or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first, because Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call two-way: this thread waits until the service's
                    // onTransact has filled the reply.
                    if (!this.mRemote.transact(TRANSACTION_getVersion, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getVersion();
                    }
                    // readException rethrows an exception that the service wrote into the reply.
                    // On a normal return it consumes the header, so readInt lands on the result.
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sipStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // When transact returns true, or returns false with no default set, the reply
                    // is read. Only false combined with a registered default moves the call to the
                    // default.
                    if (this.mRemote.transact(TRANSACTION_sipStart, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    // Reached only when transact returned false and a default exists. The reply is
                    // then never read.
                    Stub.getDefaultImpl().sipStart();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sipStop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_sipStop, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().sipStop();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restartSipStack() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_restartSipStack, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().restartSipStack();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void forceStopService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_forceStopService, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().forceStopService();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void askThreadedRestart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_askThreadedRestart, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().askThreadedRestart();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addAllAccounts() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_addAllAccounts, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().addAllAccounts();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeAllAccounts() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_removeAllAccounts, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().removeAllAccounts();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeAccount(long account) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(account);
                    if (this.mRemote.transact(TRANSACTION_removeAccount, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    // The default receives the original Java argument, not the Parcel, so it sees
                    // exactly the account id the caller passed.
                    Stub.getDefaultImpl().removeAccount(account);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reAddAllAccounts() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_reAddAllAccounts, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().reAddAllAccounts();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAccountRegistration(long account, int renew) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(account);
                    _data.writeInt(renew);
                    if (this.mRemote.transact(TRANSACTION_setAccountRegistration, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setAccountRegistration(account, renew);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SipProfileState getSipProfileState(long account) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(account);
                    if (this.mRemote.transact(TRANSACTION_getSipProfileState, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? SipProfileState.CREATOR.createFromParcel(_reply) : null;
                    }
                    return Stub.getDefaultImpl().getSipProfileState(account);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void switchToAutoAnswer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_switchToAutoAnswer, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().switchToAutoAnswer();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void ignoreNextOutgoingCallFor(String num) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(num);
                    if (this.mRemote.transact(TRANSACTION_ignoreNextOutgoingCallFor, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().ignoreNextOutgoingCallFor(num);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int makeCall(String callee, long accountId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callee);
                    _data.writeLong(accountId);
                    if (this.mRemote.transact(TRANSACTION_makeCall, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().makeCall(callee, accountId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBuddy(String buddyUri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(buddyUri);
                    if (this.mRemote.transact(TRANSACTION_addBuddy, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().addBuddy(buddyUri);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeBuddy(String buddyUri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(buddyUri);
                    if (this.mRemote.transact(TRANSACTION_removeBuddy, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().removeBuddy(buddyUri);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createTransports() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_createTransports, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().createTransports();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int makeCallWithOptions(String callee, long accountId, Bundle options) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callee);
                    _data.writeLong(accountId);
                    if (options != null) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(TRANSACTION_makeCallWithOptions, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().makeCallWithOptions(callee, accountId, options);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int answer(int callId, int statusCode, boolean withVideo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(statusCode);
                    _data.writeInt(withVideo ? 1 : 0);
                    if (this.mRemote.transact(TRANSACTION_answer, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().answer(callId, statusCode, withVideo);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int hangup(int callId, int statusCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(statusCode);
                    if (this.mRemote.transact(TRANSACTION_hangup, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().hangup(callId, statusCode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendDtmf(int callId, int dtmf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(dtmf);
                    if (this.mRemote.transact(TRANSACTION_sendDtmf, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().sendDtmf(callId, dtmf);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int hold(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    if (this.mRemote.transact(TRANSACTION_hold, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().hold(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int reinvite(int callId, boolean unhold) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(unhold ? 1 : 0);
                    if (this.mRemote.transact(TRANSACTION_reinvite, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().reinvite(callId, unhold);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int xfer(int callId, String callee) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeString(callee);
                    if (this.mRemote.transact(TRANSACTION_xfer, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().xfer(callId, callee);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int xferReplace(int callId, int otherCallId, int options) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(otherCallId);
                    _data.writeInt(options);
                    if (this.mRemote.transact(TRANSACTION_xferReplace, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().xferReplace(callId, otherCallId, options);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SipCallSession getCallInfo(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    if (this.mRemote.transact(TRANSACTION_getCallInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? SipCallSession.CREATOR.createFromParcel(_reply) : null;
                    }
                    return Stub.getDefaultImpl().getCallInfo(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SipCallSession[] getCalls() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getCalls, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArray(SipCallSession.CREATOR);
                    }
                    return Stub.getDefaultImpl().getCalls();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String showCallInfosDialog(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    if (this.mRemote.transact(TRANSACTION_showCallInfosDialog, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    }
                    return Stub.getDefaultImpl().showCallInfosDialog(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMicrophoneMute(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    if (this.mRemote.transact(TRANSACTION_setMicrophoneMute, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setMicrophoneMute(on);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSpeakerphoneOn(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    if (this.mRemote.transact(TRANSACTION_setSpeakerphoneOn, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setSpeakerphoneOn(on);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBluetoothOn(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    if (this.mRemote.transact(TRANSACTION_setBluetoothOn, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setBluetoothOn(on);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void confAdjustTxLevel(int port, float value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(port);
                    _data.writeFloat(value);
                    if (this.mRemote.transact(TRANSACTION_confAdjustTxLevel, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().confAdjustTxLevel(port, value);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void confAdjustRxLevel(int port, float value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(port);
                    _data.writeFloat(value);
                    if (this.mRemote.transact(TRANSACTION_confAdjustRxLevel, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().confAdjustRxLevel(port, value);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean switchCameraToFront(int windowId, boolean front) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(windowId);
                    _data.writeInt(front ? 1 : 0);
                    boolean _result = false;
                    if (this.mRemote.transact(TRANSACTION_switchCameraToFront, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().switchCameraToFront(windowId, front);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVideoMuteOn(int callId, boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(on ? 1 : 0);
                    if (this.mRemote.transact(TRANSACTION_setVideoMuteOn, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setVideoMuteOn(callId, on);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initialize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_initialize, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().initialize();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getActiveCallIdInProgress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getActiveCallIdInProgress, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().getActiveCallIdInProgress();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long confGetRxTxLevel(int port) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(port);
                    if (this.mRemote.transact(TRANSACTION_confGetRxTxLevel, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    }
                    return Stub.getDefaultImpl().confGetRxTxLevel(port);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEchoCancellation(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_setEchoCancellation, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setEchoCancellation(on);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void adjustVolume(SipCallSession inCall, int keyCode, int suggestedStream) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The session is written with flags 0 behind a 1 marker, or only a 0 for null.
                    // The two ints must follow it, because Stub reads them after the session.
                    if (inCall != null) {
                        _data.writeInt(1);
                        inCall.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(keyCode);
                    _data.writeInt(suggestedStream);
                    if (this.mRemote.transact(Stub.TRANSACTION_adjustVolume, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().adjustVolume(inCall, keyCode, suggestedStream);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MediaState getCurrentMediaState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getCurrentMediaState, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? MediaState.CREATOR.createFromParcel(_reply) : null;
                    }
                    return Stub.getDefaultImpl().getCurrentMediaState();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startLoopbackTest() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_startLoopbackTest, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().startLoopbackTest();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int stopLoopbackTest() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_stopLoopbackTest, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().stopLoopbackTest();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCreated() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _result = false;
                    if (this.mRemote.transact(Stub.TRANSACTION_isCreated, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().isCreated();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startRecording(int callId, String filePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeString(filePath);
                    if (this.mRemote.transact(Stub.TRANSACTION_startRecording, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().startRecording(callId, filePath);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRecording(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    if (this.mRemote.transact(Stub.TRANSACTION_stopRecording, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().stopRecording(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRecording(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    boolean _result = false;
                    if (this.mRemote.transact(Stub.TRANSACTION_isRecording, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().isRecording(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean canRecord(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    boolean _result = false;
                    if (this.mRemote.transact(Stub.TRANSACTION_canRecord, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().canRecord(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playWaveFile(String filePath, int callId, int way) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    _data.writeInt(callId);
                    // File, call id and way are written in that order; the service reads them
                    // in the same sequence.
                    _data.writeInt(way);
                    if (this.mRemote.transact(Stub.TRANSACTION_playWaveFile, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().playWaveFile(filePath, callId, way);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopWaveFile(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    if (this.mRemote.transact(Stub.TRANSACTION_stopWaveFile, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().stopWaveFile(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMessage(String message, String destination, long accountId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Message text, destination, then account id as long; any reordering shifts
                    // every field.
                    _data.writeString(message);
                    _data.writeString(destination);
                    _data.writeLong(accountId);
                    if (this.mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().sendMessage(message, destination, accountId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPresence(int status, String statusText, long accountId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    _data.writeString(statusText);
                    _data.writeLong(accountId);
                    if (this.mRemote.transact(Stub.TRANSACTION_setPresence, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setPresence(status, statusText, accountId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPresence(long accountId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(accountId);
                    if (this.mRemote.transact(Stub.TRANSACTION_getPresence, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().getPresence(accountId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPresenceStatus(long accountId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(accountId);
                    if (this.mRemote.transact(Stub.TRANSACTION_getPresenceStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    }
                    return Stub.getDefaultImpl().getPresenceStatus(accountId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zrtpSASVerified(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    if (this.mRemote.transact(Stub.TRANSACTION_zrtpSASVerified, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().zrtpSASVerified(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateCallOptions(int callId, Bundle options) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    if (options != null) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_updateCallOptions, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().updateCallOptions(callId, options);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zrtpSASRevoke(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    if (this.mRemote.transact(Stub.TRANSACTION_zrtpSASRevoke, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().zrtpSASRevoke(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void joinAllCallsToConf() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_joinAllCallsToConf, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().joinAllCallsToConf();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setCurrentCall(int callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    boolean _result = false;
                    if (this.mRemote.transact(Stub.TRANSACTION_setCurrentCall, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().setCurrentCall(callId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addMessenger(Intent registerIntent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (registerIntent != null) {
                        _data.writeInt(1);
                        registerIntent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_addMessenger, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().addMessenger(registerIntent);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeMessenger(Intent unregisterIntent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (unregisterIntent != null) {
                        _data.writeInt(1);
                        unregisterIntent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_removeMessenger, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().removeMessenger(unregisterIntent);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendEventMessage(int callId, Bundle args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    // The Bundle is written after the call id with its own null marker.
                    if (args != null) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_sendEventMessage, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().sendEventMessage(callId, args);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int addAccount(SipProfile accountToCreate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (accountToCreate != null) {
                        _data.writeInt(1);
                        accountToCreate.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_addAccount, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().addAccount(accountToCreate);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void destroy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().destroy();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AbtoPhoneMediaQuality readCallMediaQuality(int callId, boolean isAdjusted) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(isAdjusted ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_readCallMediaQuality, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // A 0 marker gives null. Otherwise the media-quality object is rebuilt
                        // from the rest of the reply.
                        return _reply.readInt() != 0 ? AbtoPhoneMediaQuality.CREATOR.createFromParcel(_reply) : null;
                    }
                    return Stub.getDefaultImpl().readCallMediaQuality(callId, isAdjusted);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int callUpdate(int callId, boolean enableVideo, boolean resumeCall) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(enableVideo ? 1 : 0);
                    _data.writeInt(resumeCall ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_callUpdate, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().callUpdate(callId, enableVideo, resumeCall);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float confGetTxLevel(int port) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(port);
                    if (this.mRemote.transact(Stub.TRANSACTION_confGetTxLevel, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        float _result = _reply.readFloat();
                        return _result;
                    }
                    return Stub.getDefaultImpl().confGetTxLevel(port);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float confGetRxLevel(int port) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(port);
                    if (this.mRemote.transact(Stub.TRANSACTION_confGetRxLevel, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        float _result = _reply.readFloat();
                        return _result;
                    }
                    return Stub.getDefaultImpl().confGetRxLevel(port);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendNotify(String body, String toUri, long accountId, String event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(body);
                    _data.writeString(toUri);
                    _data.writeLong(accountId);
                    // The event is written last, after the account id, matching the read order in
                    // onTransact.
                    _data.writeString(event);
                    if (this.mRemote.transact(Stub.TRANSACTION_sendNotify, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().sendNotify(body, toUri, accountId, event);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void rotateVideo(int callId, boolean isRemote, int rotationDegrees) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    // The flag sits between the two ints; the service reads call id, flag,
                    // rotation in that order.
                    _data.writeInt(isRemote ? 1 : 0);
                    _data.writeInt(rotationDegrees);
                    if (this.mRemote.transact(Stub.TRANSACTION_rotateVideo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().rotateVideo(callId, isRemote, rotationDegrees);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void rotateCapturer(int callId, int rotationDegrees) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(rotationDegrees);
                    if (this.mRemote.transact(Stub.TRANSACTION_rotateCapturer, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().rotateCapturer(callId, rotationDegrees);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshVideoDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_refreshVideoDevices, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().refreshVideoDevices();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSendingRtpAudio(int callId, boolean status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(status ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_setSendingRtpAudio, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setSendingRtpAudio(callId, status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSendingRtpVideo(int callId, boolean status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(status ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_setSendingRtpVideo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setSendingRtpVideo(callId, status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLocalWndId(int sipcallId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sipcallId);
                    if (this.mRemote.transact(Stub.TRANSACTION_getLocalWndId, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    return Stub.getDefaultImpl().getLocalWndId(sipcallId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startForeground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_startForeground, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().startForeground();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopForeground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_stopForeground, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().stopForeground();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getTk() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _result = false;
                    if (this.mRemote.transact(Stub.TRANSACTION_getTk, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().getTk();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Installs the fallback that every Proxy uses when transact returns false. The already-set
         * check runs before the null check, so a second call throws even when it passes null. A
         * first call with null stores nothing and returns false, leaving the slot free for a later
         * call.
         */
        public static boolean setDefaultImpl(ISipService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl succeeds. Each Proxy method reads it when deciding
         * whether to fall back, and again when calling the fallback.
         */
        public static ISipService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * An ISipService that does nothing: every method returns 0, 0L, 0.0F, false or null, or has an
     * empty body. Passing it to setDefaultImpl makes a failed transact return these values instead
     * of reading the reply.
     */
    class Default implements ISipService {
        @Override
        public int addAccount(SipProfile profile) throws RemoteException {
            // Returns 0 without looking at the profile, so a null profile is accepted.
            return 0;
        }

        @Override
        public void addAllAccounts() throws RemoteException {
        }

        @Override
        public void addBuddy(String buddyId) throws RemoteException {
        }

        @Override
        public void addMessenger(Intent intent) throws RemoteException {
        }

        @Override
        public void adjustVolume(SipCallSession call, int keyCode, int suggestedStream) throws RemoteException {
        }

        @Override
        public int answer(int callId, int statusCode, boolean withVideo) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // Returns null because no Binder stands behind this object. It can only be used within
            // the process.
            return null;
        }

        @Override
        public void askThreadedRestart() throws RemoteException {
        }

        @Override
        public int callUpdate(int callId, boolean enabled, boolean keepHold) throws RemoteException {
            // Returns 0 whatever flags are passed.
            return 0;
        }

        @Override
        public boolean canRecord(int callId) throws RemoteException {
            // Returns false for every call id.
            return false;
        }

        @Override
        public void confAdjustRxLevel(int port, float value) throws RemoteException {
        }

        @Override
        public void confAdjustTxLevel(int port, float value) throws RemoteException {
        }

        @Override
        public float confGetRxLevel(int port) throws RemoteException {
            return 0.0F;
        }

        @Override
        public long confGetRxTxLevel(int port) throws RemoteException {
            // Returns 0L. Through the fallback, a caller of confGetRxTxLevel cannot tell this from
            // a real zero.
            return 0L;
        }

        @Override
        public float confGetTxLevel(int port) throws RemoteException {
            return 0.0F;
        }

        @Override
        public void createTransports() throws RemoteException {
        }

        @Override
        public void destroy() throws RemoteException {
        }

        @Override
        public void forceStopService() throws RemoteException {
        }

        @Override
        public int getActiveCallIdInProgress() throws RemoteException {
            return 0;
        }

        @Override
        public SipCallSession getCallInfo(int callId) throws RemoteException {
            // Returns null, the same value a remote service signals with a 0 marker, so callers
            // already need a null check.
            return null;
        }

        @Override
        public SipCallSession[] getCalls() throws RemoteException {
            // Returns a null array rather than an empty one. Callers iterating the result must
            // check for null.
            return null;
        }

        @Override
        public MediaState getCurrentMediaState() throws RemoteException {
            return null;
        }

        @Override
        public int getLocalWndId(int callId) throws RemoteException {
            return 0;
        }

        @Override
        public int getPresence(long accountId) throws RemoteException {
            return 0;
        }

        @Override
        public String getPresenceStatus(long accountId) throws RemoteException {
            return null;
        }

        @Override
        public SipProfileState getSipProfileState(long accountId) throws RemoteException {
            return null;
        }

        @Override
        public boolean getTk() throws RemoteException {
            return false;
        }

        @Override
        public int getVersion() throws RemoteException {
            // Returns 0 as the version. The codes and the descriptor are unaffected.
            return 0;
        }

        @Override
        public int hangup(int callId, int statusCode) throws RemoteException {
            return 0;
        }

        @Override
        public int hold(int callId) throws RemoteException {
            return 0;
        }

        @Override
        public void ignoreNextOutgoingCallFor(String number) throws RemoteException {
        }

        @Override
        public void initialize() throws RemoteException {
        }

        @Override
        public boolean isCreated() throws RemoteException {
            // Returns false, so through the fallback the service appears not created.
            return false;
        }

        @Override
        public boolean isRecording(int callId) throws RemoteException {
            return false;
        }

        @Override
        public void joinAllCallsToConf() throws RemoteException {
        }

        @Override
        public int makeCall(String callee, long accountId) throws RemoteException {
            // Returns 0 without placing a call.
            return 0;
        }

        @Override
        public int makeCallWithOptions(String callee, long accountId, Bundle options) throws RemoteException {
            return 0;
        }

        @Override
        public void playWaveFile(String filePath, int callId, int way) throws RemoteException {
        }

        @Override
        public void reAddAllAccounts() throws RemoteException {
        }

        @Override
        public AbtoPhoneMediaQuality readCallMediaQuality(int callId, boolean isUpProvided) throws RemoteException {
            // Returns null, the same as a remote reply whose marker is 0.
            return null;
        }

        @Override
        public void refreshVideoDevices() throws RemoteException {
        }

        @Override
        public int reinvite(int callId, boolean unhold) throws RemoteException {
            // Returns 0 whatever the flag.
            return 0;
        }

        @Override
        public void removeAccount(long accountId) throws RemoteException {
        }

        @Override
        public void removeAllAccounts() throws RemoteException {
        }

        @Override
        public void removeBuddy(String buddyId) throws RemoteException {
        }

        @Override
        public void removeMessenger(Intent intent) throws RemoteException {
        }

        @Override
        public void restartSipStack() throws RemoteException {
        }

        @Override
        public void rotateCapturer(int callId, int rotation) throws RemoteException {
        }

        @Override
        public void rotateVideo(int callId, boolean isRemote, int rotation) throws RemoteException {
        }

        @Override
        public int sendDtmf(int callId, int keyCode) throws RemoteException {
            // Returns 0 for any call id and key code.
            return 0;
        }

        @Override
        public void sendEventMessage(int callId, Bundle args) throws RemoteException {
        }

        @Override
        public void sendMessage(String message, String destination, long accountId) throws RemoteException {
        }

        @Override
        public void sendNotify(String body, String toUri, long accountId, String event) throws RemoteException {
        }

        @Override
        public void setAccountRegistration(long accountId, int renewMode) throws RemoteException {
        }

        @Override
        public void setBluetoothOn(boolean on) throws RemoteException {
        }

        @Override
        public boolean setCurrentCall(int callId) throws RemoteException {
            // Returns false for every call id.
            return false;
        }

        @Override
        public void setEchoCancellation(boolean on) throws RemoteException {
        }

        @Override
        public void setMicrophoneMute(boolean on) throws RemoteException {
        }

        @Override
        public void setPresence(int state, String statusText, long accountId) throws RemoteException {
        }

        @Override
        public void setSendingRtpAudio(int callId, boolean start) throws RemoteException {
        }

        @Override
        public void setSendingRtpVideo(int callId, boolean start) throws RemoteException {
        }

        @Override
        public void setSpeakerphoneOn(boolean on) throws RemoteException {
        }

        @Override
        public void setVideoMuteOn(int callId, boolean on) throws RemoteException {
        }

        @Override
        public String showCallInfosDialog(int callId) throws RemoteException {
            // Returns a null String.
            return null;
        }

        @Override
        public void sipStart() throws RemoteException {
        }

        @Override
        public void sipStop() throws RemoteException {
        }

        @Override
        public void startForeground() throws RemoteException {
        }

        @Override
        public int startLoopbackTest() throws RemoteException {
            // Returns 0 without starting anything.
            return 0;
        }

        @Override
        public void startRecording(int callId, String path) throws RemoteException {
        }

        @Override
        public void stopForeground() throws RemoteException {
        }

        @Override
        public int stopLoopbackTest() throws RemoteException {
            return 0;
        }

        @Override
        public void stopRecording(int callId) throws RemoteException {
        }

        @Override
        public void stopWaveFile(int callId) throws RemoteException {
        }

        @Override
        public boolean switchCameraToFront(int windowId, boolean front) throws RemoteException {
            // Returns false for any window id and flag.
            return false;
        }

        @Override
        public void switchToAutoAnswer() throws RemoteException {
        }

        @Override
        public void updateCallOptions(int callId, Bundle options) throws RemoteException {
        }

        @Override
        public int xfer(int callId, String callee) throws RemoteException {
            // Returns 0 for any call id and callee.
            return 0;
        }

        @Override
        public int xferReplace(int callId, int otherCallId, int options) throws RemoteException {
            // Returns 0 for any pair of call ids and options.
            return 0;
        }

        @Override
        public void zrtpSASRevoke(int callId) throws RemoteException {
        }

        @Override
        public void zrtpSASVerified(int callId) throws RemoteException {
        }
    }
}
