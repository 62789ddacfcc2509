/*
 * Extends BaseAdapter with the StickyHeaderAdapter contract. Besides the row lambdas, callers give
 * a key function plus lambdas to inflate and fill a header binding. Each position's header id is
 * its item's key string, so items with equal keys get equal ids; for example, keys "A", "A", "B"
 * produce two distinct header ids.
 */
package br.app.amax.common.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import br.app.amax.common.ui.header.StickyHeaderAdapter

abstract class BaseHeaderAdapter<Item, Binding : ViewBinding, HeaderBinding : ViewBinding>(
    compareId: (Item, Item) -> Boolean,
    compareContent: (Item, Item) -> Boolean = { t: Item, u: Item -> t == u },
    build: (LayoutInflater, ViewGroup) -> Binding,
    bind: (item: Item, binding: Binding) -> Unit,

    val keyHeader: (Item) -> String,
    val buildHeader: (LayoutInflater, ViewGroup) -> HeaderBinding,
    val bindHeader: (item: Item, binding: HeaderBinding) -> Unit
) : BaseAdapter<Item, Binding>(compareId, compareContent, build, bind),
    StickyHeaderAdapter<BaseBindingHolder<HeaderBinding>> {

    override fun getHeaderId(position: Int): String {
        return keyHeader.invoke(getItem(position))
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): BaseBindingHolder<HeaderBinding> {
        val layout = LayoutInflater.from(parent.context)
        val binding: HeaderBinding = buildHeader(layout, parent)
        return BaseBindingHolder(binding)
    }

    override fun onBindHeaderViewHolder(
        holder: BaseBindingHolder<HeaderBinding>,
        position: Int
    ) {
        val item = getItem(position)
        // The header binding receives the whole item at that position, not just its key string.
        bindHeader(item, holder.binding)
    }
}
