/*
 * Shows a bottom sheet that lists the call slots from CallManager.manager as active or on-hold
 * rows. It pads the list with "add call" rows up to four, and adds a join row when more than one
 * separate call is connected. initData builds the rows and the click handler. It must run before
 * initViews, which reads the lateinit adapter. Each tap acts on the manager or opens the dialpad,
 * then dismisses the sheet.
 */
package br.app.amax.ui.call.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import br.app.amax.R
import br.app.amax.common.ui.BaseAdapter
import br.app.amax.common.ui.BaseBottomSheetFragment
import br.app.amax.databinding.DialogBsListBinding
import br.app.amax.databinding.RowMulticallControlBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallSlot

class DialogMulticalls : BaseBottomSheetFragment<DialogBsListBinding>() {

	private lateinit var adapter: Adapter

	override fun inflate(inf: LayoutInflater, c: ViewGroup?) = DialogBsListBinding.inflate(inf, c, false)

	override fun initData() {
		adapter = Adapter()
		val rows = mutableListOf<Row>()
		val manager = CallManager.manager

		// In a conference every slot counts as active. Otherwise only the slot whose callId equals
		// currentCallId is active, and the rest are on hold.
		if (manager.isConference) {
			manager.slots.values.forEach { rows.add(Row(Type.ACTIVE_CALL, it)) }
		} else {
			manager.slots.values.forEach {
				if (it.callId == manager.currentCallId)
					rows.add(Row(Type.ACTIVE_CALL, it))
				else
					rows.add(Row(Type.CALL_ON_HOLD, it))
			}
		}

		// Fill the remaining of the 4 slots with "add call" rows
		for (i in 1..(4 - rows.size)) {
			// With one slot the range 1..3 adds three rows. With four or more slots the range is
			// empty and no rows are added.
			rows.add(Row(Type.ADD_CALL))
		}

		// The join row appears only outside a conference and with at least two connected calls.
		if (!CallManager.manager.isConference && CallManager.manager.getCountOfConnectedCalls() > 1)
			rows.add(Row(Type.JOIN_CALLS))

		adapter.submitList(rows)
		adapter.onItemClick = {
			when (it.type) {
				// Tapping the active call does nothing but close the sheet.
				Type.ACTIVE_CALL -> {}
				// A row without a slot does nothing here.
				Type.CALL_ON_HOLD -> it.callSlot?.apply { CallManager.manager.changeCurrentCall(this) }
				Type.ADD_CALL -> DTMFDialog.show(context, CallDialpadType.ADD_SLOT)
				Type.JOIN_CALLS -> CallManager.manager.joinAllToConf()
			}
			dismiss()
		}
	}

	override fun initViews() {
		binding.run {
			tvTitle.setText(R.string.calls_controll)
			rvList.adapter = adapter
			bCancel.setOnClickListener { dismiss() }
		}
	}

	/**
	 * Rows match by type and callId, so all ADD_CALL rows, which have no slot, count as the same
	 * item.
	 */
	private class Adapter : BaseAdapter<Row, RowMulticallControlBinding>(
		compareId = { old, new -> old.type == new.type && old.callSlot?.callId == new.callSlot?.callId },
		build = { inf, parent -> RowMulticallControlBinding.inflate(inf, parent, false) },
		bind = { item, binding ->
			binding.run {
				ivIcon.setImageResource(item.type.iconId)
				tvTitle.setText(item.type.titleId)
				// Slot rows show the slot's info.name. Rows without a slot hide the info line.
				item.callSlot?.apply {
					tvInfo.visibility = View.VISIBLE
					tvInfo.text = info.name
				} ?: run {
					tvInfo.visibility = View.GONE
				}
			}
		}
	)

	data class Row(val type: Type, val callSlot: CallSlot? = null)

	enum class Type(@DrawableRes val iconId: Int, @StringRes val titleId: Int) {
		ACTIVE_CALL(R.drawable.ic_call, R.string.in_progress),
		CALL_ON_HOLD(R.drawable.ic_pause, R.string.local_hold),
		ADD_CALL(R.drawable.ic_add, R.string.add_slot),
		JOIN_CALLS(R.drawable.ic_conference, R.string.join_all_calls_to_conf),
	}
}
