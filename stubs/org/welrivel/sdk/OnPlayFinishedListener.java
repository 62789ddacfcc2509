package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnPlayFinishedListener {
    void onPlayFinished();
}
