/*
 * Shows one audio cell per call slot while the call manager reports a conference, and stays hidden
 * otherwise. On connection, option, status and video events it syncs the cells with the manager's
 * slots and then refreshes the hang-up, hold, mute and more buttons from the current slot. Every
 * event is then passed on to each cell. The views map and the children of binding.llSlots are kept
 * in step, keyed by call id. Because update does nothing while this view is not visible,
 * buildSlotsViews must run first to set the visibility.
 */
package br.app.amax.ui.call.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import br.app.amax.R
import br.app.amax.databinding.ViewCallConferenceBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallEvent
import br.app.amax.sip.models.CallSlot
import br.app.amax.ui.call.common.BaseCallView
import br.app.amax.ui.call.dialogs.MoreOptionsDialog
import java.util.HashMap
import java.util.HashSet

class ConferenceCallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseCallView(context, attrs, defStyle) {
    private lateinit var binding: ViewCallConferenceBinding
    /**
     * Keyed by callId; every entry is also a child of binding.llSlots, and only buildSlotsViews
     * adds or removes them.
     */
    private lateinit var views: HashMap<Int, AudioSlotCell>
    override fun initView() {
        views = HashMap()
        binding = ViewCallConferenceBinding.inflate(LayoutInflater.from(context), this)
        binding.root.setBackgroundResource(R.drawable.background_call)
        binding.ibHangUp.setOnClickListener { CallManager.manager.hangUpActiveCalls() }
        binding.ibMore.setOnClickListener { MoreOptionsDialog().show(context, true) }
        binding.ibHold.setOnClickListener { CallManager.manager.hold() }
        binding.ibMute.setOnClickListener { CallManager.manager.mute() }
        // Runs before update because it sets this view's visibility, and update skips all work
        // unless the view is visible.
        buildSlotsViews()
        update()
    }

    override fun onEvent(key: CallEvent, callSlot: CallSlot?) {
        when (key) {
            CallEvent.CALL_CONNECTED,
            CallEvent.CALL_DISCONNECTED,
            CallEvent.UPDATE_OPTIONS,
            CallEvent.UPDATE_ALL,
            CallEvent.UPDATE_STATUS,
            CallEvent.UPDATE_VIDEO -> {
                buildSlotsViews()
                update()
            }
            else -> {}
        }
        // Every event reaches each cell, including those not handled above; for handled events the
        // cells have already been added or removed.
        for (slotCell in views.values) {
            slotCell.onEvent(key, callSlot)
        }
    }


    private fun update() {
        if (visibility == View.VISIBLE) {
            // With no current slot the buttons keep whatever state they last had.
            CallManager.manager.currentCallSlot?.let {
                // Hold, mute and more are shown only while the current call is connected; the
                // icons track local hold and mute.
                val connected = it.status.isCallConnected
                binding.ibHold.visibility = if (connected) VISIBLE else GONE
                binding.ibMute.visibility = if (connected) VISIBLE else GONE
                binding.ibMore.visibility = if (connected) VISIBLE else GONE
                binding.ibHold.setImageResource(
                    if (it.hold.isLocalHold) R.drawable.ic_resume else R.drawable.ic_pause
                )
                binding.ibMute.setImageResource(
                    if (it.options.isMuted) R.drawable.ic_mic_off else R.drawable.ic_mic
                )
            }
        }
    }

    private fun buildSlotsViews() {
        val conference = CallManager.manager.isConference
        val countOfConnectedCalls = CallManager.manager.getCountOfConnectedCalls()
        val visible = visibility == View.VISIBLE

        // Skip rebuilding when visibility already matches and the cell count is current
        if (visible == conference) {
            if (!conference) return
            if (views.size == countOfConnectedCalls) return
        }

        visibility = if (conference) VISIBLE else GONE
        if (conference) {
            // Cells are added only for slots without one, so repeated rebuilds never duplicate a
            // cell.
            for (callSlot in CallManager.manager.slots.values) {
                if (!views.containsKey(callSlot.callId)) {
                    val slotCell = AudioSlotCell(callSlot, context)
                    slotCell.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    binding.llSlots.addView(slotCell)
                    views[callSlot.callId] = slotCell
                }
            }

            // Ids are gathered first and removed afterwards, because removing from a HashMap while
            // iterating its keys throws ConcurrentModificationException.
            val removed = HashSet<Int>()
            for (cId in views.keys) {
                if (!CallManager.manager.slots.containsKey(cId)) {
                    removed.add(cId)
                }
            }

            for (cId in removed) {
                binding.llSlots.removeView(views.remove(cId))
            }

        } else {
            // Clearing both the children and the map means the next conference starts again from
            // an empty list.
            binding.llSlots.removeAllViews()
            views.clear()
            visibility = View.GONE
        }
    }
}
