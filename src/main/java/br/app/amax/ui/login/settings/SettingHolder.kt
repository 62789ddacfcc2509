/*
 * Binds a regular SettingRow into a row with a title, an optional description, an optional switch
 * and an optional click handler. Each part is shown or hidden, and its listener set or cleared,
 * depending on whether its value or callback is null. This way a recycled view keeps nothing from
 * the row it showed before.
 */
package br.app.amax.ui.login.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.app.amax.R
import br.app.amax.common.ui.BaseViewHolder
import br.app.amax.common.utils.LocaleUtil
import br.app.amax.databinding.RowSettingBinding

internal class SettingHolder(
    parent: ViewGroup,
    val binding: RowSettingBinding = RowSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : BaseViewHolder<SettingRow>(binding.root) {

    override fun bind(item: SettingRow) {
        binding.tvTitle.text = binding.root.context.getString(item.title)

        // This runs on every bind, so selectedLanguage holds the description of the most recently
        // bound language row, or null if it had none.
        if (item.title == R.string.language) {
            selectedLanguage = item.description
        }

        if (item.description != null) {
            binding.tvDescription.visibility = View.VISIBLE
            binding.tvDescription.text = item.description
        } else {
            binding.tvDescription.visibility = View.GONE
        }

        // A recycled view still holds the listener of the row it showed before: it is cleared
        // before isChecked is restored, so binding never fires another row's onCheck.
        binding.sChecker.setOnCheckedChangeListener(null)
        if (item.onCheck != null) {
            binding.sChecker.visibility = View.VISIBLE
            binding.sChecker.isChecked = item.checked
            // Writing checked back into the item means a later rebind of the same item restores
            // the switch position the user chose.
            binding.sChecker.setOnCheckedChangeListener { _, boolean ->
                item.checked = boolean
                item.onCheck.invoke(boolean)
                // The locale update runs only for the language row, and only after its onCheck
                // callback has run.
                if (item.title == R.string.language) {
                    LocaleUtil.updateLocale(binding.root.context)
                }
            }
        } else {
            binding.sChecker.visibility = View.GONE
            binding.sChecker.setOnCheckedChangeListener(null)
        }
        // The click listener is cleared when onClick is null, so a reused view cannot trigger an
        // earlier row's action.
        if (item.onClick != null) {
            binding.rootLay.setOnClickListener {
                item.onClick.invoke()
            }
        } else {
            binding.rootLay.setOnClickListener(null)
        }
    }
}
