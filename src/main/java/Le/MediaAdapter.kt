/*
 * Shows picked media paths as square cells in a grid, plus one trailing add cell while there is
 * room for more. The cells are built in code: view type 0 holds an ImageView and then a delete
 * label, and type 1 holds a centred plus. Pages register the add and delete callbacks through the
 * setters. The adapter only reads paths and reports clicks, so a change to the list shows only
 * after the adapter is notified.
 */
package Le

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.loadUrlDrawable

/**
 * The publish pages' media grid: one square cell a picked file (its picture, a "×" that deletes it)
 * and, while fewer than maxCount are picked, a "+" cell that picks more. It shows the list it is
 * given, which its page updates in place.
 */
class MediaAdapter(
    private val context: Context,
    private val maxCount: Int,
    private val paths: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onAdd: (() -> Unit)? = null
    private var onDelete: ((Int) -> Unit)? = null

    fun setOnAddClickListener(listener: () -> Unit) {
        onAdd = listener
    }

    fun setOnDeleteClickListener(listener: (Int) -> Unit) {
        onDelete = listener
    }

    /**
     * The add cell appears only below the cap: with maxCount 9, three paths give 4 items and nine
     * paths give 9.
     */
    override fun getItemCount() = paths.size + if (paths.size < maxCount) 1 else 0

    override fun getItemViewType(position: Int) = if (position < paths.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The cell side is a third of the screen width less 16 px, which leaves room for the 4 px
        // margins; a 1080 px screen gives 344.
        val size = parent.resources.displayMetrics.widthPixels / 3 - 16
        val cell = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(4, 4, 4, 4) }
            setBackgroundColor(Color.LTGRAY)
        }
        if (viewType == 0) {
            cell.addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP })
            cell.addView(TextView(context).apply {
                text = "×"
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.DKGRAY)
                setPadding(12, 0, 12, 0)
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        } else {
            cell.addView(TextView(context).apply {
                text = "+"
                textSize = 32f
                gravity = Gravity.CENTER
                setTextColor(Color.DKGRAY)
            })
            cell.setOnClickListener { onAdd?.invoke() }
        }
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add cell has no data to bind; its click listener is set once, when the cell is
        // created.
        if (position >= paths.size) return
        val cell = holder.itemView as FrameLayout
        (cell.getChildAt(0) as ImageView).loadUrlDrawable(paths[position])
        // bindingAdapterPosition is read at click time, so a delete after earlier removals reports
        // the current index rather than the one bound.
        cell.getChildAt(1).setOnClickListener { onDelete?.invoke(holder.bindingAdapterPosition) }
    }
}
