package br.app.amax.common.telecom

import android.telecom.Connection

import br.app.amax.sip.CallManager

class AppConnection: Connection() {

    override fun onHold() {
        super.onHold()
        CallManager.manager.hold()
    }

    override fun onUnhold() {
        super.onUnhold()
        CallManager.manager.hold()
    }

    override fun onAnswer() {
        super.onAnswer()
        // Answers every incoming slot not yet connected, so all ringing calls are picked up
        // together.
        CallManager.manager.slots.values.forEach {
            if (it.isIncoming && !it.isConnected) {
                CallManager.manager.answerCall(false, it.callId)
            }
        }
    }

    /**
     * Rejecting ends every call in the call manager, not only the one behind this connection: the
     * ringing ones are rejected, the connected ones hung up.
     */
    override fun onReject() {
        CallManager.manager.slots.values.filter { it.isIncoming && !it.isConnected }.forEach { CallManager.manager.rejectCall(it.callId) }
        CallManager.manager.hangAllCalls()
    }

    override fun onDisconnect() {
        CallManager.manager.hangAllCalls()
    }

    override fun onPlayDtmfTone(c: Char) {
        super.onPlayDtmfTone(c)
        CallManager.manager.sendDtmf(c)
    }
}
