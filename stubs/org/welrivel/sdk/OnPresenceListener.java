package org.welrivel.sdk;

import org.welrivel.api.SipManager;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnPresenceListener {
    void onPresenceChanged(String uri, SipManager.PresenceStatus status, String note);
}
