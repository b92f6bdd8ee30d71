package itemdecoration

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * The relation lines of the audio seat row: the drawable at index i joins seat i and seat i + 1
 * (null draws no line there).
 */
class AudioListDecoration : RecyclerView.ItemDecoration() {
    private var decorations: List<Drawable?> = emptyList()

    fun setDecorations(list: List<Drawable?>) {
        decorations = list
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount - 1) {
            val left = parent.getChildAt(i)
            val right = parent.getChildAt(i + 1)
            val line = decorations.getOrNull(parent.getChildAdapterPosition(left)) ?: continue
            val centerY = (left.top + left.bottom) / 2
            val half = line.intrinsicHeight.coerceAtLeast(2) / 2
            line.setBounds(left.left + left.width / 2, centerY - half, right.left + right.width / 2, centerY + half)
            line.draw(c)
        }
    }
}
