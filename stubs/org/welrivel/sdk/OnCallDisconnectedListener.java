package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnCallDisconnectedListener {
    void onCallDisconnected(int callId, String remoteContact, int statusCode, String reason);
}
