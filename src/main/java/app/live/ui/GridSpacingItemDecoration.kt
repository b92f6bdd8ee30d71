/*
 * Adds spacing between grid items. Every row after the first gets spacing above it, and each item
 * gets horizontal offsets based on its column within the row.
 */
package app.live.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.floor

class GridSpacingItemDecoration(private val spacing: Int, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val row = floor(
            parent.getChildAdapterPosition(view).toFloat() / spanCount
        )
        val column = parent.getChildAdapterPosition(view) % spanCount


        if (row > 0) {
            outRect.top = spacing
        }
        if (spanCount > 1) {
            //根据列出现偏移量
            val mode = (spacing * (spanCount - 1) * 1f / spanCount).toInt()
            if (column == 0) {
                outRect.right = mode
            } else if (column == spanCount - 1) {
                outRect.left = mode
            } else {
                outRect.right = mode / 2
                outRect.left = mode / 2
            }
        }

    }
}
