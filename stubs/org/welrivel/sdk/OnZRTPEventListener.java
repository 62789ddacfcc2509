package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnZRTPEventListener {
    void onZrtpSas(int callId, String sas, boolean verified);

    void onZrtpSecureState(int callId, boolean secured);

    void onZrtpError(int callId, int errorCode, int errorSubcode);
}
