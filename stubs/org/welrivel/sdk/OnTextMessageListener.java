package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnTextMessageListener {
    /** accId is the receiving account's acc_id string. */
    void onTextMessageReceived(String body, String remoteContact, String accId);
}
