/*
 * Builds a bottom sheet of in-call actions from the current state of CallManager's slots and sends
 * the tapped action to CallManager or to a follow-up dialog. initData creates the adapter and
 * fills its option list once, so the list reflects call state only as of that moment. initViews
 * reads that adapter to attach it to the list, so initData must have run before initViews. Each
 * tap first dismisses this sheet, then acts on the chosen option.
 */
package br.app.amax.ui.call.dialogs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import br.app.amax.R
import br.app.amax.common.ui.BaseAdapter
import br.app.amax.common.ui.BaseBottomSheetFragment
import br.app.amax.common.utils.t
import br.app.amax.databinding.DialogBsListBinding
import br.app.amax.databinding.RowCallOptionBinding
import br.app.amax.sip.CallManager

class MoreOptionsDialog : BaseBottomSheetFragment<DialogBsListBinding>() {

    /**
     * Assigned only in initData. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: Adapter

    override fun initData() {
        adapter = Adapter().apply {
            // The order of the += calls is the order the rows are shown in.
            val list = mutableListOf<Option>()
            list += Option.ATTENDED_TRANSFER
            list += Option.XFER_TRANSFER
            // Only one of the two Bluetooth rows is added, whichever would flip the current state.
            list += if (CallManager.manager.isBluetoothEnabled) {
                Option.DISABLE_BLUETOOTH
            } else {
                Option.ENABLE_BLUETOOTH
            }
            // Each check runs on its own across all slots, so mixed states list both actions. For
            // example, with two slots where one is recording and one is not, both START_RECORD and
            // STOP_RECORD appear. With no slots, any() is false everywhere and none of these rows
            // are added.
            CallManager.manager.slots.values.let { slots ->
                if (slots.any { !it.options.isRecordCall }) {
                    list += Option.START_RECORD
                }
                if (slots.any { it.options.isRecordCall }) {
                    list += Option.STOP_RECORD
                }
                if (slots.any { !it.options.isPlayFile }) {
                    list += Option.PLAY_FILE
                }
                if (slots.any { it.options.isPlayFile }) {
                    list += Option.STOP_PLAYING
                }
                // The video rows consider only slots that are video calls, so audio-only calls
                // never add either one.
                if (slots.any { it.video.isVideoCall && it.video.isSendVideoEnabled }) {
                    list += Option.DISABLE_VIDEO
                }
                if (slots.any { it.video.isVideoCall && !it.video.isSendVideoEnabled }) {
                    list += Option.ENABLE_VIDEO
                }
            }

            submitList(list)

            onItemClick = {
                dismiss()
                when (it) {
                    Option.DTMF -> {
                        DTMFDialog.show(this@MoreOptionsDialog.context, CallDialpadType.DTMF)
                    }

                    Option.XFER_TRANSFER -> {
                        DTMFDialog.show(this@MoreOptionsDialog.context, CallDialpadType.XFER_TRANSFER)
                    }

                    // The slot picker offers only slots that are not yet recording, which mirrors
                    // the check that added this row. Its callback casts the picker's context to
                    // AppCompatActivity.
                    Option.START_RECORD -> DialogSelectSlot.show {
                        context = this@MoreOptionsDialog.context
                        this.list = CallManager.manager.slots.values.filterNot { it.options.isRecordCall }
                        callback = { slot, context ->
                            CallManager.manager.recordCall(
                                slot.callId,
                                context as AppCompatActivity
                            )
                        }
                    }

                    Option.STOP_RECORD -> DialogSelectSlot.show {
                        context = this@MoreOptionsDialog.context
                        // This is the inverse filter, so only slots that are currently recording
                        // can be stopped.
                        this.list = CallManager.manager.slots.values.filter { it.options.isRecordCall }
                        callback = { slot, _ ->
                            CallManager.manager.stopRecordCall(slot.callId)
                        }
                    }

                    // Both labels call the same toggle. The label was picked when the list was
                    // built, so it matches the state the toggle will leave.
                    Option.ENABLE_BLUETOOTH, Option.DISABLE_BLUETOOTH -> {
                        CallManager.manager.changeBluetoothStatus()
                    }

                    Option.ENABLE_SPEAKER, Option.DISABLE_SPEAKER -> {
                        CallManager.manager.speaker()
                    }

                    // Play and stop both go through playFile. Which row was shown depends on
                    // whether any slot was playing when the list was built.
                    Option.PLAY_FILE, Option.STOP_PLAYING -> {
                        CallManager.manager.playFile(requireContext() as AppCompatActivity)
                    }

                    Option.ENABLE_VIDEO, Option.DISABLE_VIDEO -> {
                        CallManager.manager.sendVideo()
                    }

                    Option.ATTENDED_TRANSFER -> {
                        // An attended transfer needs at least two slots. With a single call, the
                        // attended_transfer_calls_error string is shown through t instead.
                        if (CallManager.manager.slots.size > 1) {
                            CallManager.manager.attendedTransfer(this@MoreOptionsDialog.requireContext())
                        } else {
                            this@MoreOptionsDialog.context?.t(R.string.attended_transfer_calls_error)
                        }
                    }
                }
            }
        }
    }

    override fun inflate(inf: LayoutInflater, c: ViewGroup?): DialogBsListBinding =
        DialogBsListBinding.inflate(inf, c, false)

    override fun initViews() {
        binding.tvTitle.setText(R.string.call_options)
        binding.rvList.apply {
            adapter = this@MoreOptionsDialog.adapter
        }
        binding.bCancel.setOnClickListener { dismiss() }
    }

    /**
     * Each option carries the drawable and string resources used to draw its row.
     */
    enum class Option(@DrawableRes val icon: Int, @StringRes val title: Int) {
        DTMF(R.drawable.ic_dialpad, R.string.sent_dtmf),
        XFER_TRANSFER(R.drawable.ic_call_transfer, R.string.xfer_transfer),
        ATTENDED_TRANSFER(R.drawable.ic_call_transfer, R.string.attended_transfer),
        START_RECORD(R.drawable.ic_record, R.string.record_call),
        STOP_RECORD(R.drawable.ic_stop, R.string.stop_recording),
        ENABLE_BLUETOOTH(R.drawable.ic_bluetooth, R.string.enable_bluetooth),
        DISABLE_BLUETOOTH(R.drawable.ic_bluetooth_disabled, R.string.disable_bluetooth),
        PLAY_FILE(R.drawable.ic_play, R.string.play_file),
        STOP_PLAYING(R.drawable.ic_stop, R.string.stop_playing_file),
        ENABLE_VIDEO(R.drawable.ic_video, R.string.enable_sending_video),
        DISABLE_VIDEO(R.drawable.ic_videocam_off, R.string.disable_sending_video),
        ENABLE_SPEAKER(R.drawable.ic_speaker, R.string.enable_speaker),
        DISABLE_SPEAKER(R.drawable.ic_speaker_off, R.string.disable_speaker)
    }

    /**
     * compareId treats two options as the same row only when both the icon and the title match.
     * XFER_TRANSFER and ATTENDED_TRANSFER share an icon but have different titles, so they stay
     * distinct rows.
     */
    private class Adapter : BaseAdapter<Option, RowCallOptionBinding>(
        compareId = { old, new ->
            old.icon == new.icon && old.title == new.title
        },
        build = { inf, parent ->
            RowCallOptionBinding.inflate(inf, parent, false)
        },
        bind = { item, binding ->
            binding.ivIcon.setImageResource(item.icon)
            binding.tvName.setText(item.title)
        }
    )
}
