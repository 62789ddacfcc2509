package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnCallErrorListener {
    void onCallError(String remoteContact, int code, String message);
}
