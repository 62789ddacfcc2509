package br.app.amax.sip.models

/**
 * Represents a call handler which notifies UI when call events occur.
 *
 */
interface CallEventCallback {
    /**
     * Called when there was an internal update.
     *
     * @param key is [CallEvent]
     * @param callSlot is [CallSlot]
     */
    fun onEvent(key: CallEvent, callSlot: CallSlot?)
}
