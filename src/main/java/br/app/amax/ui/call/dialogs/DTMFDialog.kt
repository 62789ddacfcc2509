/*
 * A bottom-sheet dialpad for an ongoing call that works in one of three modes from
 * CallDialpadType: sending DTMF, entering a number to transfer a call, or entering a number to add
 * a call. Keypad taps insert the key's label at the cursor of etNumber and play a local tone, and
 * in DTMF mode they also pass the key code to CallManager. The call button hands the trimmed
 * number to a slot picker for transfer, while the audio-call button builds an outgoing CallSlot
 * and starts it. The mode lives only in the fragment arguments, so the sheet must be built with
 * the type-taking constructor, as show does.
 */
package br.app.amax.ui.call.dialogs

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.app.amax.App
import br.app.amax.R
import br.app.amax.common.ui.BaseBottomSheetFragment
import br.app.amax.common.utils.t
import br.app.amax.common.utils.trimText
import br.app.amax.databinding.DialogDtmfBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallSlot

class DTMFDialog() : BaseBottomSheetFragment<DialogDtmfBinding>() {

    // Kept in the arguments, so the sheet that Android recreates after a restore has its type.
    constructor(type: CallDialpadType) : this() {
        arguments = Bundle().apply { putSerializable("type", type) }
    }

    /**
     * Re-read and cast on every access; if the sheet was made with the empty constructor and never
     * given arguments, requireArguments throws here.
     */
    private val type get() = requireArguments().getSerializable("type") as CallDialpadType

    private lateinit var toneGenerator: ToneGenerator

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): DialogDtmfBinding = DialogDtmfBinding.inflate(inflater, container, false)

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each view gets its own generator in initViews, so each is released with its view.
        toneGenerator.release()
    }

    override fun initViews() {
        // Plays on the DTMF stream at volume 50, on ToneGenerator's 0 to 100 scale.
        toneGenerator = ToneGenerator(AudioManager.STREAM_DTMF, 50)

        binding.bCancel.setOnClickListener { dismiss() }
        binding.tvTitle.setText(
            when (type) {
                CallDialpadType.DTMF -> R.string.sent_dtmf
                CallDialpadType.XFER_TRANSFER -> R.string.xfer_transfer
                CallDialpadType.ADD_SLOT -> R.string.add_slot
            }
        )
        // The transfer call button and the add-slot controls are each shown in their own mode
        // only.
        binding.llCall.visibility = if (type == CallDialpadType.XFER_TRANSFER) View.VISIBLE else View.GONE
        binding.llCallControl.visibility = if (type == CallDialpadType.ADD_SLOT) View.VISIBLE else View.GONE

        val listener = View.OnClickListener {
            // Each key must be a ViewGroup whose first child is the TextView holding its label,
            // since that label feeds both the inserted symbol and the tone.
            val text = ((it as ViewGroup).getChildAt(0) as TextView).text.toString()
            addSymbol(text)

            playTone(text)

            // Only DTMF mode sends the key into the live call; the other modes just edit the
            // number.
            if (type == CallDialpadType.DTMF) {
                sendDTMFTone(it.id)
            }
        }
        binding.incKeypad.tv1.setOnClickListener(listener)
        binding.incKeypad.tv2.setOnClickListener(listener)
        binding.incKeypad.tv3.setOnClickListener(listener)
        binding.incKeypad.tv4.setOnClickListener(listener)
        binding.incKeypad.tv5.setOnClickListener(listener)
        binding.incKeypad.tv6.setOnClickListener(listener)
        binding.incKeypad.tv7.setOnClickListener(listener)
        binding.incKeypad.tv8.setOnClickListener(listener)
        binding.incKeypad.tv9.setOnClickListener(listener)
        binding.incKeypad.tv0.setOnClickListener(listener)
        binding.incKeypad.tvAsterisk.setOnClickListener(listener)
        binding.incKeypad.tvNumberSign.setOnClickListener(listener)
        binding.ivBackspace.setOnClickListener {
            val text = binding.etNumber.text.toString()
            if (text.isNotEmpty()) {
                val start = binding.etNumber.selectionStart
                val end = binding.etNumber.selectionEnd

                // With no selection the character before the cursor goes, so "1234" with the
                // cursor at 2 becomes "134" with the cursor at 1, and a cursor at 0 does nothing.
                // With a selection the selected range is cut and the cursor lands at its start.
                if (start == end) {
                    if (start == 0) return@setOnClickListener
                    binding.etNumber.setText(text.substring(0, start - 1) + text.substring(start))
                    binding.etNumber.setSelection(start - 1)
                } else {
                    binding.etNumber.setText(text.substring(0, start) + text.substring(end))
                    binding.etNumber.setSelection(start)
                }
            }
        }

        binding.ivBackspace.setOnLongClickListener {
            binding.etNumber.setText("")
            return@setOnLongClickListener true
        }

        // Returning true consumes the long press, so the separate click listener on tv0 does not
        // also add a "0" after the "+".
        binding.incKeypad.tv0.setOnLongClickListener {
            addSymbol("+")
            return@setOnLongClickListener true
        }

        binding.ivCall.setOnClickListener {
            val text = binding.etNumber.trimText
            if (text.isEmpty()) {
                App.app.t(R.string.input_number)
                return@setOnClickListener
            }

            // The number is read before the sheet closes, and the slot picker's callback transfers
            // the call in the chosen slot to it, ignoring the callback's second value.
            dismiss()

            if (type == CallDialpadType.XFER_TRANSFER) {
                DialogSelectSlot.show {
                    context = this@DTMFDialog.context
                    title = R.string.xfer_transfer_for_slot
                    autoSelect = false
                    callback = { slot, _ ->
                        CallManager.manager.transferCall(text, slot.callId)
                    }
                }
            }
        }

        binding.rlAudioCall.setOnClickListener { startCall(false) }
    }

    fun playTone(digit: String) {
        // Labels other than the twelve keypad symbols return without sound.
        val tone = when (digit) {
            "0" -> ToneGenerator.TONE_DTMF_0
            "1" -> ToneGenerator.TONE_DTMF_1
            "2" -> ToneGenerator.TONE_DTMF_2
            "3" -> ToneGenerator.TONE_DTMF_3
            "4" -> ToneGenerator.TONE_DTMF_4
            "5" -> ToneGenerator.TONE_DTMF_5
            "6" -> ToneGenerator.TONE_DTMF_6
            "7" -> ToneGenerator.TONE_DTMF_7
            "8" -> ToneGenerator.TONE_DTMF_8
            "9" -> ToneGenerator.TONE_DTMF_9
            "*" -> ToneGenerator.TONE_DTMF_S
            "#" -> ToneGenerator.TONE_DTMF_P
            else -> return
        }
        // Each tone lasts 150 ms.
        toneGenerator.startTone(tone, 150)
    }

    private fun sendDTMFTone(id: Int) {
        // The key is found by its view id rather than its label, and an unknown id yields -1 so no
        // tone is sent.
        val keyCode = when (id) {
            R.id.tv_0 -> KeyEvent.KEYCODE_0
            R.id.tv_1 -> KeyEvent.KEYCODE_1
            R.id.tv_2 -> KeyEvent.KEYCODE_2
            R.id.tv_3 -> KeyEvent.KEYCODE_3
            R.id.tv_4 -> KeyEvent.KEYCODE_4
            R.id.tv_5 -> KeyEvent.KEYCODE_5
            R.id.tv_6 -> KeyEvent.KEYCODE_6
            R.id.tv_7 -> KeyEvent.KEYCODE_7
            R.id.tv_8 -> KeyEvent.KEYCODE_8
            R.id.tv_9 -> KeyEvent.KEYCODE_9
            R.id.tv_asterisk -> KeyEvent.KEYCODE_STAR
            R.id.tv_number_sign -> KeyEvent.KEYCODE_POUND
            else -> -1
        }

        if (keyCode != -1) {
            CallManager.manager.sendTone(keyCode)
        }
    }

    private fun startCall(is_video: Boolean) {
        val text = binding.etNumber.trimText
        if (text.isEmpty()) {
            App.app.t(R.string.input_number)
            return
        }

        dismiss()

        val slot = CallSlot.build(text, isIncomingCall = false, isVideoCall = is_video)

        (context as? Activity)?.also { CallManager.manager.startCall(it, slot) }
    }


    private fun addSymbol(c: String?) {
        val str = binding.etNumber.text.toString()
        // Nothing is inserted once the text reaches 100 characters. Otherwise the selection is
        // replaced and the cursor moves one past its start, so typing "9" over the "23" of "1234"
        // gives "194" with the cursor at 2.
        if (str.length < 100) {
            val start = binding.etNumber.selectionStart
            val end = binding.etNumber.selectionEnd
            binding.etNumber.setText(str.substring(0, start) + c + str.substring(end))
            binding.etNumber.setSelection(start + 1)
        }
    }

    companion object {
        fun show(context: Context?, type: CallDialpadType) {
            // A null context shows nothing.
            context?.let { DTMFDialog(type).show(it, true) }
        }
    }
}
