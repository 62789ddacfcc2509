package br.app.amax.common.ui

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff callback built from two lambdas: compareId decides whether two items are the same row,
 * compareContent whether that row must be rebound.
 */
class DiffItem<T>(
    private val compareId: (T, T) -> Boolean,
    private val compareContent: (T, T) -> Boolean
) : DiffUtil.ItemCallback<T>() {

    /**
     * DiffUtil asks about contents only for pairs this reports as the same row.
     */
    override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = compareId(oldItem, newItem)

    override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = compareContent(oldItem, newItem)
}
