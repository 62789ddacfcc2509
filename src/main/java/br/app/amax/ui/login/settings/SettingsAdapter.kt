/*
 * Supplies SettingRow lists to a typed adapter. Rows count as the same item when their titles
 * match, and are redrawn when their description or checked state changes.
 */
package br.app.amax.ui.login.settings

import br.app.amax.R
import br.app.amax.common.ui.BaseTypeAdapter
import br.app.amax.common.ui.BaseViewHolder

class SettingsAdapter : BaseTypeAdapter<SettingRow, BaseViewHolder<SettingRow>>(
    compareId = { oldItem, newItem -> oldItem.title == newItem.title },
    compareContent = { oldItem, newItem ->
        oldItem.description == newItem.description &&
                oldItem.checked == newItem.checked
    },
    type = { it.type },
    build = { viewType, parent ->
        when (viewType) {
            // Any view type other than the row layout, including HEADER, gets a header holder.
            R.layout.row_setting -> SettingHolder(parent)
            else -> SettingHeaderHolder(parent)
        }
    }
)
