package br.app.amax.common.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holder that keeps the row's view binding; its item view is the binding root.
 */
class BaseBindingHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)
