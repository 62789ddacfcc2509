package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnVideoEventListener {
    void onRenderResolutionChanged(int callId, int width, int height);
}
