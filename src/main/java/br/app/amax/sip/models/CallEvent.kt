package br.app.amax.sip.models

/**
 * Represents VoIP events index.
 */
enum class CallEvent {
    /**
     * Update of all events.
     */
    UPDATE_ALL,
    /**
     * Initialize state event.
     */
    UPDATE_INIT_STATE,
    /**
     * A new incoming call event.
     */
    NEW_INC_CALL,
    /**
     * Call was connected.
     */
    CALL_CONNECTED,
    /**
     * Call was disconnected.
     */
    CALL_DISCONNECTED,
    /**
     * Call was updated.
     */
    UPDATE_STATUS,
    /**
     * Play file.
     */
    PLAY_FILE,
    /**
     * Update video.
     */
    UPDATE_VIDEO,
    /**
     * Resize video.
     */
    RESIZE_VIDEO_WINDOW,
    /**
     * Updated options.
     */
    UPDATE_OPTIONS
}
