package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnRemoteAlertingListener {
    void onRemoteAlerting(int callId, int statusCode, long accountId);
}
