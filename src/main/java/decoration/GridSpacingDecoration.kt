/*
 * Spaces the items of a grid RecyclerView: every row after the first gets a top gap, and the
 * horizontal gap is split across an item's sides by its column.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(val spacing: Int, val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var rowIndex = Math.floor((parent.getChildAdapterPosition(view).toFloat() / spanCount).toDouble()).toFloat()
        val positionOnLine = parent.getChildAdapterPosition(view) % spanCount
        if (rowIndex > 0) {
            outRect.top = spacing
        }
        if (spanCount > 1) {
            // With spacing 12 and spanCount 3, leftRight is 8, so the first column gets right 8,
            // the last column gets left 8, and a middle column gets 4 on each side.
            val leftRight = (spacing * (spanCount - 1) * 1.0f / spanCount.toFloat()).toInt()
            when (positionOnLine) {
                0 -> outRect.right = leftRight
                spanCount - 1 -> outRect.left = leftRight
                else -> {
                    outRect.right = leftRight / 2
                    outRect.left = leftRight / 2
                }
            }
        }
    }
}
