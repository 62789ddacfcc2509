/*
 * Lets the user pick a call slot from a bottom sheet list, or skips the sheet when exactly one
 * slot is offered and auto-select is on. show() fills a Builder, then either invokes the callback
 * at once or builds the fragment with the callback, slots and title. The adapter is created in
 * initData and attached in initViews, so initData must run first; tapping a row passes the slot
 * and context to the callback and then dismisses.
 */
package br.app.amax.ui.call.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import br.app.amax.R
import br.app.amax.common.ui.BaseAdapter
import br.app.amax.common.ui.BaseBottomSheetFragment
import br.app.amax.databinding.DialogBsListBinding
import br.app.amax.databinding.RowCallOptionBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallSlot

class DialogSelectSlot() : BaseBottomSheetFragment<DialogBsListBinding>() {

    // The callback cannot be saved: a picker that Android recreates after a restore lists no slots
    // and only offers Cancel.
    private var callback: (CallSlot, Context?) -> Unit = { _, _ -> }
    private var list: List<CallSlot> = emptyList()
    private var title: Int = R.string.select_slot

    private lateinit var adapter: Adapter

    override fun initData() {
        adapter = Adapter()
        adapter.submitList(list)
        adapter.onItemClick = {
            callback(it, context)
            dismiss()
        }
    }

    override fun initViews() {
        binding.tvTitle.setText(title)
        binding.rvList.adapter = adapter

        binding.bCancel.setOnClickListener { dismiss() }
    }

    /**
     * Only this constructor sets slots, title and callback; the no-argument one leaves an empty
     * list and a no-op callback.
     */
    constructor(callback: (CallSlot, Context?) -> Unit, list: List<CallSlot>, title: Int) : this() {
        this.list = list
        this.title = title
        this.callback = callback
    }

    private class Adapter :
        BaseAdapter<CallSlot, RowCallOptionBinding>(
            compareId = { o, n -> o.callId == n.callId },
            build = { inf, parent -> RowCallOptionBinding.inflate(inf, parent, false) },
            bind = { callSlot, rowCallOptionBinding ->
                rowCallOptionBinding.ivIcon.setImageResource(R.drawable.ic_call)

                val aux = if (callSlot.info.name == callSlot.info.number) "" else " (${callSlot.info.number})"
                rowCallOptionBinding.tvName.setText("${callSlot.info.name}$aux")
            },
        )

    data class Builder(
        var context: Context? = null,
        var title: Int = R.string.select_slot,
        var list: List<CallSlot> = CallManager.manager.slots.values.toList(),
        var autoSelect: Boolean = true,
        var callback: (CallSlot, Context?) -> Unit = { callSlot, context -> },
    )

    companion object {
        fun show(build: Builder.() -> Unit) {
            val b = Builder().let { build(it); it }

            // A single slot is picked directly instead of showing the dialog
            if (b.list.size == 1 && b.autoSelect) {
                b.callback(b.list[0], b.context)
                return
            }

            // Without a context nothing is shown and the callback never runs.
            b.context?.let { DialogSelectSlot(b.callback, b.list, b.title).show(it, true) }
        }
    }

    override fun inflate(inf: LayoutInflater, c: ViewGroup?) = DialogBsListBinding.inflate(inf, c, false)
}
