/*
 * Connects an ItemTouchHelper to DraggableAdapter for vertical drag-to-reorder: each onMove swaps
 * the two rows in the adapter, and clearView, called when the drag ends, triggers onRowClear.
 */
package ai.hello.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ReorderCallback(
    private val adapter: DraggableAdapter,
): ItemTouchHelper.Callback() {

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder !is DraggableViewHolder) return

        adapter.onRowClear(viewHolder)

    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val upDown = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        // Swipe flags are 0, so rows cannot be swiped and onSwiped stays empty.
        return ItemTouchHelper.Callback.makeMovementFlags(upDown, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
