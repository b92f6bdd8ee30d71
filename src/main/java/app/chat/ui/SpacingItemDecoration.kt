/*
 * Gives every item the same left, right, top and bottom offsets, which default to 0 or are all set
 * to one spacing value.
 */
package app.chat.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration() : RecyclerView.ItemDecoration() {

    var left: Int = 0
    var right: Int = 0
    var top: Int = 0
    var bottom: Int = 0

    constructor(spacing: Int) : this() {
        left = spacing
        right = spacing
        top = spacing
        bottom = spacing
    }

    /**
     * The fields are read on each call, so changed values apply from the next layout pass onward.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = left
        outRect.right = right
        outRect.bottom = bottom
        outRect.top = top
    }
}
