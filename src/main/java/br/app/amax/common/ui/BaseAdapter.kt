/*
 * A generic RecyclerView list adapter in which callers supply lambdas to inflate a ViewBinding and
 * to fill it from an item. Diffing goes through a DiffItem built from the id and content
 * comparators, and rows can optionally report clicks.
 */
package br.app.amax.common.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

abstract class BaseAdapter<Item, Binding : ViewBinding>(
    compareId: (Item, Item) -> Boolean,
    compareContent: (Item, Item) -> Boolean = { t, u -> t == u },
    val build: (LayoutInflater, ViewGroup) -> Binding,
    val bind: (item: Item, binding: Binding) -> Unit
) : ListAdapter<Item, BaseBindingHolder<Binding>>(
    DiffItem(compareId, compareContent)
) {
    var onItemClick: ((item: Item) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseBindingHolder<Binding> {
        val layout = LayoutInflater.from(parent.context)
        val binding: Binding = build(layout, parent)
        return BaseBindingHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseBindingHolder<Binding>, position: Int) {
        val item = getItem(position)
        bind(item, holder.binding)
        // A listener is attached at bind time only when a callback is set. It captures this
        // position's item, so a click reports the item that was bound.
        if (onItemClick != null) {
            holder.itemView.setOnClickListener {
                onItemClick?.invoke(item)
            }
        }
    }
}
