package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnSipMessageEventListener {
    void onReceivedSipUpdateMsg(int callId, String body);
}
