/*
 * Lists audio or video codecs as switch rows that the user can toggle and drag into order, writing
 * each change to the shared AbtoPhoneCfg and to PrefUtil. Toggling sets one codec's priority from
 * its current row. Dragging only moves items in the list, and onChange then renumbers every
 * enabled codec from the new order. Both paths end in save, so the stored name lists follow the
 * screen order.
 */
package br.app.amax.ui.login.settings.codecs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.App
import br.app.amax.common.ui.BaseBindingHolder
import br.app.amax.common.utils.PrefUtil
import br.app.amax.databinding.RowCodecBinding
import org.welrivel.sdk.AbtoPhoneCfg
import org.welrivel.utils.codec.Codec
import java.util.Collections

class CodecsAdapter(codecList: ArrayList<CodecsUtil.CodecInfo>, private val isAudioCodecs: Boolean) : RecyclerView.Adapter<BaseBindingHolder<RowCodecBinding>>(),
    ItemTouchHelperAdapter {

    private val cfg: AbtoPhoneCfg = App.app.abtoPhone.config
    private var list: ArrayList<CodecsUtil.CodecInfo>
    private var type: String =cfg.codecType
    /**
     * Row 0 gets this value and each lower row one less, so audio rows run 250, 249, and so on,
     * and video rows run 200, 199, and so on.
     */
    private var maxCodecPriority =  (if (isAudioCodecs) 250 else 200).toShort()
    private var isChange = true

    init {
        this.list = codecList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingHolder<RowCodecBinding> {
        val binding = RowCodecBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseBindingHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseBindingHolder<RowCodecBinding>, position: Int) {
        val binding: RowCodecBinding = holder.binding
        val info: CodecsUtil.CodecInfo = list[position]
        val codec: Codec = info.codec
        binding.tvTitle.setText(codec.name)

        val priority: Short = info.priority
        // A recycled holder still carries the listener from its earlier row, and setting isChecked
        // fires it. Clearing isChange stops that old listener from writing a priority for the
        // wrong codec.
        isChange = false
        binding.sChecker.isChecked = priority > 0
        isChange = true

        binding.sChecker.setOnCheckedChangeListener{ buttonsView, b ->
            if (isChange) {
                // Uses the row's current position, which a drag may have changed since binding, so
                // a checked codec gets 250 - position (or 200 - position); unchecked stores 0,
                // which marks it disabled.
                val priorityNew: Short = (if (buttonsView.isChecked) maxCodecPriority - holder.bindingAdapterPosition else 0).toShort()
                info.priority = priorityNew

                cfg.setCodecPriority(codec, type, priorityNew)
                save()
            }
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition < toPosition)
            // Adjacent swaps move the item and shift the others by one. Moving 1 to 3 swaps (1,2)
            // and then (2,3), so [A,B,C,D] becomes [A,C,D,B].
            for (i in fromPosition until toPosition) Collections.swap(list, i, i + 1)
        else
            for (i in fromPosition downTo toPosition +1) Collections.swap(list, i, i - 1)

        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onChange() {
        var priority = maxCodecPriority.toInt()
        for (info in list) {
            val codec: Codec = info.codec
            // Disabled rows keep 0 but still use up a number. For audio rows [A on, B off, C on],
            // A gets 250 and C gets 248.
            if (info.priority > 0) {
                info.priority = priority.toShort()
                cfg.setCodecPriority(codec, type, priority.toShort())
            }

            priority = priority - 1
        }
        save()
    }

    /**
     * The enabled codecs in the order shown are the lists SipManager applies at the next
     * registration and CodecsUtil at the next start.
     */
    private fun save() {
        val names = list.filter { it.priority > 0 }.map { it.codec.name }
        if (isAudioCodecs) PrefUtil.audioCodecs = names else PrefUtil.videoCodecs = names
    }
}
