/*
 * Shows the first incoming, unconnected call slot with buttons to answer or reject it, and hides
 * itself when there is none. If another call is already connected, the plain pickup buttons give
 * way to hold-and-answer and end-and-answer choices. Video choices appear only when the incoming
 * slot is a video call. show stores the slot in incSlot, and the click listeners read it at click
 * time.
 */
package br.app.amax.ui.call.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import br.app.amax.R
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.databinding.ViewCallIncomingBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallEvent
import br.app.amax.sip.models.CallSlot
import br.app.amax.ui.call.common.BaseCallView

class IncomingCallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseCallView(context, attrs, defStyle) {
    private lateinit var binding: ViewCallIncomingBinding
    /**
     * Null until show runs, so clicks before then do nothing.
     */
    private var incSlot: CallSlot? = null

    override fun initView() {
        binding = ViewCallIncomingBinding.inflate(LayoutInflater.from(context), this)
        binding.root.setBackgroundResource(R.drawable.background_call)

        // A clickable view takes touches on its background instead of passing them to views
        // beneath it.
        isClickable = true
        binding.ibPickupAudio.setOnClickListener { incSlot?.let { CallManager.manager.answerCall(false, it.callId) } }
        binding.ibPickupVideo.setOnClickListener { incSlot?.let { CallManager.manager.answerCall(true, it.callId) } }

        binding.ibHangUp.setOnClickListener { incSlot?.let { CallManager.manager.rejectCall(it.callId) } }

        binding.flHoldAndAnswerAudio.setOnClickListener {
            // holdUnheld is called before answering. In these pairs the audio button passes false
            // and the video button passes true as answerCall's first argument.
            CallManager.manager.holdUnheld()
            incSlot?.let { CallManager.manager.answerCall(false, it.callId) }
        }
        binding.flHoldAndAnswerVideo.setOnClickListener {
            CallManager.manager.holdUnheld()
            incSlot?.let { CallManager.manager.answerCall(true, it.callId) }
        }
        binding.flEndAndAnswerAudio.setOnClickListener {
            // Active calls are hung up first, then the incoming slot is answered.
            CallManager.manager.hangUpActiveCalls()
            incSlot?.let { CallManager.manager.answerCall(false, it.callId) }
        }
        binding.flEndAndAnswerVideo.setOnClickListener {
            CallManager.manager.hangUpActiveCalls()
            incSlot?.let { CallManager.manager.answerCall(true, it.callId) }
        }
        update()
    }

    override fun onEvent(key: CallEvent, callSlot: CallSlot?) {
        when (key) {
            CallEvent.NEW_INC_CALL,
            CallEvent.CALL_CONNECTED,
            CallEvent.CALL_DISCONNECTED -> { update() }
            else -> {}
        }
    }

    private fun update() {
        // Takes the first match in the slots map's iteration order and stops there; with no match
        // the view is hidden.
        for (iSlot in CallManager.manager.slots.values) {
            if (iSlot.isIncoming && !iSlot.isConnected) {
                visibility = VISIBLE
                show(iSlot)
                updateUser(iSlot)
                return
            }
        }
        visibility = GONE
    }

    private fun updateUser(slot: CallSlot) {
        // With no image, ivPhoto keeps its previous bitmap; otherwise the loaded bitmap is set in
        // the callback.
        slot.info.image?.let { img ->
            ContactsManager.manager.loadCallImage(img) { binding.ivPhoto.setImageBitmap(it) }
        }
        binding.tvName.text = slot.info.name
        binding.tvStatus.text = slot.info.status
    }

    /**
     * Example: one connected call and a video incoming slot show all four hold/end choices and
     * hide both pickups. With no connected call and an audio-only slot, only ibPickupAudio is
     * shown.
     */
    fun show(iSlot: CallSlot) {
        incSlot = iSlot
        val countOfConnectedCalls = CallManager.manager.getCountOfConnectedCalls()
        val isOngoingCall = countOfConnectedCalls > 0
        binding.flHoldAndAnswerAudio.visibility = if (isOngoingCall) VISIBLE else GONE
        binding.flHoldAndAnswerVideo.visibility = if (isOngoingCall && iSlot.video.isVideoCall) VISIBLE else GONE
        binding.flEndAndAnswerAudio.visibility = if (isOngoingCall) VISIBLE else GONE
        binding.flEndAndAnswerVideo.visibility = if (isOngoingCall && iSlot.video.isVideoCall) VISIBLE else GONE
        binding.ibPickupAudio.visibility = if (!isOngoingCall) VISIBLE else GONE
        binding.ibPickupVideo.visibility = if (!isOngoingCall && iSlot.video.isVideoCall) VISIBLE else GONE
    }
}
