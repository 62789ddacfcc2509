/*
 * Draws one call slot as a row. The slot is fixed at construction, and onEvent redraws the row
 * with the event's slot only when its callId matches. Tapping split makes this slot the current
 * call, but only if it is held or a conference is active. Tapping end-call calls hold on this
 * slot.
 */
package br.app.amax.ui.call.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import br.app.amax.databinding.RowCallAudioBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallEvent
import br.app.amax.sip.models.CallSlot

class AudioSlotCell @JvmOverloads constructor(
    private val slot: CallSlot,
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private lateinit var binding: RowCallAudioBinding

    init {
        this.initView()
    }

    fun initView() {
        // The row layout is attached to this FrameLayout. The status view receives the slot before
        // its init runs.
        this.binding = RowCallAudioBinding.inflate(LayoutInflater.from(context), this, true)
        this.binding.tvStatus.slot = this.slot
        this.binding.tvStatus.init()
        this.update(this.slot)

        this.binding.root.isClickable = true
        this.binding.ibSplit.setOnClickListener {
            if (this.slot.isHeld ||  CallManager.manager.isConference) {
                CallManager.manager.changeCurrentCall(this.slot)
            }
        }

        this.binding.ibEndCall.setOnClickListener {
            CallManager.manager.hold(this.slot)
        }
    }

    fun onEvent( key: CallEvent , callSlot: CallSlot?) {
        callSlot?.let {
            // This return leaves onEvent, so events for other calls are ignored. A null callSlot
            // is ignored as well.
            if (callSlot.callId != this.slot.callId) return
            this.update(slot = callSlot)
        }
    }

    private fun update(slot: CallSlot) {
        binding.tvName.text = slot.info.name
        // The number line is hidden when it equals the name. For example, with name and number
        // both "1234", only the name is shown.
        if (slot.info.number == slot.info.name) {
            binding.tvNumber.visibility = GONE
        } else {
            binding.tvNumber.text = slot.info.number
            binding.tvNumber.visibility = VISIBLE
        }
        // The options status is refreshed from the same slot passed in, which after an event is
        // the newer slot rather than the one from construction.
        binding.callOptionsStatus.update(slot)
    }

}
