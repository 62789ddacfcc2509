package org.welrivel.sdk;

/** Stand-in for the SDK listener of the same name (not shipped). */
public interface OnInitializeListener {

    void onInitializeState(InitializeState state, String message);

    enum InitializeState {
        SUCCESS(1), FAIL(2);

        private final int value;

        InitializeState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The state with this value, or null for an unknown one. */
        public static InitializeState valueOf(int value) {
            for (InitializeState state : values()) {
                if (state.value == value) return state;
            }
            return null;
        }
    }
}
