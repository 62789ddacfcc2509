package org.welrivel.sdk;

import org.welrivel.api.SipMessage;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnTextMessageStatusListener {
    void onTextMessageStatus(SipMessage message);
}
