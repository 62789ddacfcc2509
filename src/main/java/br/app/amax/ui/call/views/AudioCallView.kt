/*
 * Shows the audio screen for a single, non-video call. initView wires each button to a CallManager
 * action or a dialog, stores the binding, then calls update. update reads CallManager's current
 * call slot to fill in the name, photo and status and to show or hide the controls. onEvent
 * refreshes only the status text on UPDATE_STATUS, runs a full update on the connection, video,
 * options and all-update events, and ignores the rest.
 */
package br.app.amax.ui.call.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import br.app.amax.R
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.databinding.ViewCallAudioBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallEvent
import br.app.amax.sip.models.CallSlot
import br.app.amax.ui.call.common.BaseCallView
import br.app.amax.ui.call.dialogs.CallDialpadType
import br.app.amax.ui.call.dialogs.DTMFDialog
import br.app.amax.ui.call.dialogs.DialogMulticalls
import br.app.amax.ui.call.dialogs.MoreOptionsDialog

class AudioCallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCallView(context, attrs, defStyle) {

    /**
     * Assigned only near the end of initView, so reading it in onEvent or update before initView
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewCallAudioBinding

    override fun initView() {
        // The layout is inflated into this view itself, so update can later reach its children
        // through this view's findViewById.
        val binding = ViewCallAudioBinding.inflate(LayoutInflater.from(context), this)
        binding.root.setBackgroundResource(R.drawable.background_call)
        binding.ibHangUp.setOnClickListener { CallManager.manager.hangUpActiveCalls() }
        binding.ibMore.setOnClickListener { MoreOptionsDialog().show(context, true) }
        binding.ibDialpad.setOnClickListener { DTMFDialog.show(context, CallDialpadType.DTMF) }
        binding.ibHold.setOnClickListener { CallManager.manager.hold() }
        binding.ibMute.setOnClickListener { CallManager.manager.mute() }
        binding.ibSpeaker.setOnClickListener { CallManager.manager.speaker() }
        binding.ibMulticalls.setOnClickListener { DialogMulticalls().show(context, true) }
        binding.tvStatus.init()

        // The field is set before update is called, because update reads this.binding.
        this.binding = binding
        this.update()
    }


    override fun onEvent(key: CallEvent, callSlot: CallSlot?) {
        when (key) {
            // Only the status text is refreshed here; name, photo and button states are left as
            // they are.
            CallEvent.UPDATE_STATUS -> this.binding.tvStatus.setText(callSlot?.info?.status)
            CallEvent.UPDATE_VIDEO, CallEvent.CALL_CONNECTED, CallEvent.UPDATE_OPTIONS, CallEvent.UPDATE_ALL, CallEvent.CALL_DISCONNECTED -> this.update()
            else -> {}
        }
    }

    /**
     * Visibility is decided first, and a hidden view is not refreshed further. While
     * isCallConnected is false, the hold, mute, more, multicalls, speaker and dialpad buttons and
     * the two text_button rows are hidden.
     */
    private fun update() {
        // The audio view is only shown for a single, non-video call
        this@AudioCallView.visibility =
            if (CallManager.manager.isConference || CallManager.manager.isActiveVideoCall()) View.GONE else View.VISIBLE

        if (this@AudioCallView.visibility == View.VISIBLE) {
            // A null current slot leaves the screen showing whatever it last drew.
            val callSlot = CallManager.manager.currentCallSlot
            callSlot?.let {
                this.binding.let {

                    // The photo loads only when the slot has an image, and the bitmap arrives in a
                    // callback. Without an image, ivPhoto keeps its previous bitmap.
                    callSlot.info.image?.let { image ->
                        ContactsManager.manager.loadCallImage(image) { bitmap ->
                            it.ivPhoto.setImageBitmap(bitmap)
                        }
                    }

                    it.tvName.text = callSlot.info.name
                    // The status view is given the slot before its own update reads it.
                    it.tvStatus.slot = callSlot
                    it.tvStatus.update()
                    it.callOptionsStatus.update(slot = callSlot)

                    findViewById<LinearLayout>(R.id.text_button1).visibility =
                        if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE

                    findViewById<LinearLayout>(R.id.text_button2).visibility =
                        if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE

                    it.ibHold.visibility = if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE
                    it.ibMute.visibility = if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE
                    it.ibMore.visibility = if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE
                    it.ibMulticalls.visibility =
                        if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE
                    it.ibSpeaker.visibility = if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE
                    // The same connected rule as the buttons above, written with the condition
                    // inverted.
                    it.ibDialpad.visibility =
                        if (!callSlot.status.isCallConnected) View.GONE else View.VISIBLE

                    // The icons reflect the current state. A locally held call shows the resume
                    // icon, and a muted call shows the mic-off icon.
                    it.ibHold.setImageResource(if (callSlot.hold.isLocalHold) R.drawable.ic_resume else R.drawable.ic_pause)
                    it.ibMute.setImageResource(if (callSlot.options.isMuted) R.drawable.ic_mic_off else R.drawable.ic_mic)
                    it.ibSpeaker.setImageResource(if (callSlot.options.isSpeakerOn) R.drawable.ic_speaker else R.drawable.ic_speaker_off)
                }
            }
        }
    }
}
