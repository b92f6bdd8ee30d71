/*
 * Receives the swipe-completed and per-frame drawing events that SwipeHelperCallback forwards for
 * a RecyclerView item.
 */
package app.swipe

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

interface SwipeCallback {

    fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int)

    fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    )
}
