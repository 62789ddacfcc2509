package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnCallHeldListener {

    void onCallHeld(int callId, HoldState state);

    /** Media state of a call; the value travels in ON_MEDIA_STATE as "is_held". */
    enum HoldState {
        NONE(0), ACTIVE(1), LOCAL_HOLD(2), REMOTE_HOLD(3), ERROR(4);

        private final int value;

        HoldState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The state with this value; ERROR for an unknown one. */
        public static HoldState getByValue(int value) {
            for (HoldState state : values()) {
                if (state.value == value) return state;
            }
            return ERROR;
        }
    }
}
