/*
 * Inflates a header row and shows only the SettingRow's title; its description, callbacks and
 * checked state are ignored here.
 */
package br.app.amax.ui.login.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import br.app.amax.common.ui.BaseViewHolder
import br.app.amax.databinding.RowSettingHeaderBinding

internal class SettingHeaderHolder(
    parent: ViewGroup,
    val binding: RowSettingHeaderBinding = RowSettingHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : BaseViewHolder<SettingRow>(binding.root) {

    override fun bind(item: SettingRow) {
        // The title is a string resource id, resolved through the row's own view context.
        binding.tvTitle.text = binding.root.context.getString(item.title)
    }
}
