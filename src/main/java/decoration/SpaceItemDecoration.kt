package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of itemSpace pixels between the items of a list in columnCount columns, laid out as
 * [GridSpacingDecoration] does. A negative itemSpace makes the items overlap.
 */
class SpaceItemDecoration(itemSpace: Int, columnCount: Int = 1) : RecyclerView.ItemDecoration() {
    private val grid = GridSpacingDecoration(itemSpace, columnCount)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        grid.getItemOffsets(outRect, view, parent, state)
    }
}
