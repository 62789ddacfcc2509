package br.app.amax.ui.login.settings.codecs

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Long-press drag up and down, no swipe. Each step moves the row in the adapter; when the drag
 * ends the adapter re-writes the priorities in the new order.
 */
class DragHelperCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    /**
     * Only the up and down drag flags are set. The swipe flags are 0, so a row can never be swiped
     * away.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    /**
     * ItemTouchHelper uses the result to decide whether the row moved. When it gets false, the row
     * stays where it was.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

    /**
     * This is never called, because swipe is disabled below. The override exists only because the
     * base class requires it.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    /**
     * This runs once, when the drag and its settle animation end. So the priorities are written
     * once per drag, not once per step.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.onChange()
    }
}
