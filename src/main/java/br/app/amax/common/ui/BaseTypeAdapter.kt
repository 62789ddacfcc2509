/*
 * A ListAdapter for several row layouts. The type lambda maps each item to a view type, build
 * turns that type into a BaseViewHolder, and the holder binds itself from the item.
 */
package br.app.amax.common.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

abstract class BaseTypeAdapter<Item, Holder : BaseViewHolder<Item>>(
    compareId: (Item, Item) -> Boolean,
    compareContent: (Item, Item) -> Boolean = { t: Item, u: Item -> t == u },
    val type: (item: Item) -> Int,
    val build: (viewType: Int, parent: ViewGroup) -> Holder
) : ListAdapter<Item, Holder>(DiffItem(compareId, compareContent)) {
    var onItemClick: ((item: Item) -> Unit)? = null

    override fun getItemViewType(position: Int): Int = type.invoke(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return build.invoke(viewType, parent)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // As in BaseAdapter, a click listener is attached only when a callback exists, and it
        // reports the bound item.
        if (onItemClick != null) {
            holder.itemView.setOnClickListener {
                onItemClick?.invoke(item)
            }
        }
    }
}
