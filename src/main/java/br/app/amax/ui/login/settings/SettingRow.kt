/*
 * Describes one entry in the settings list. The type field holds a layout resource id, which the
 * adapter also uses as the view type.
 */
package br.app.amax.ui.login.settings

import androidx.annotation.StringRes
import br.app.amax.R

data class SettingRow(
    val type: Int = ROW,
    @StringRes val title: Int,
    val description: String? = null,
    val onClick: (() -> Unit)? = null,
    val onCheck: ((Boolean) -> Unit)? = null,
    var checked: Boolean = false
) {

    /**
     * Builds a header entry: only the title is set, with no description, no callbacks and checked
     * left false.
     */
    constructor(@StringRes title: Int) : this(
        type = HEADER,
        title = title
    )

    companion object {
        const val HEADER = R.layout.row_setting_header
        const val ROW = R.layout.row_setting
    }
}
