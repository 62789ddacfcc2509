package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnCallTransferListener {
    void onCallTransferState(int callId, int statusCode, String statusText);

    void onCallTransferRequest(int callId, String remoteContact);
}
