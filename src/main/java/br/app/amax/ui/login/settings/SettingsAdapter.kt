package br.app.amax.ui.login.settings

import br.app.amax.R
import br.app.amax.common.ui.BaseTypeAdapter
import br.app.amax.common.ui.BaseViewHolder

class SettingsAdapter : BaseTypeAdapter<SettingRow, BaseViewHolder<SettingRow>>(
    itemsTheSame = { oldItem, newItem -> oldItem.title == newItem.title },
    contentsTheSame = { oldItem, newItem ->
        oldItem.description == newItem.description &&
                oldItem.checked == newItem.checked
    },
    getType = { it.type },
    createViewHolder = { viewType, parent ->
        when (viewType) {
            // Any type other than ROW, including HEADER, gets a header holder.
            R.layout.row_setting -> SettingHolder(parent)
            else -> SettingHeaderHolder(parent)
        }
    }
)
