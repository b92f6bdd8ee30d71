/*
 * Builds a white popup with one text row per item and returns it without showing it, so the caller
 * anchors and displays it. A tapped row reports its index and item to the listener, then closes
 * the popup.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import util.DensityUtils

/** Builds a popup menu of rows; a tapped row goes to the listener and closes the menu. */
object PopupMenuHelper {
    fun show(context: Context, items: List<PopupItem>, width: Int, listener: PopupMenu.OnItemSelectedListener?): PopupWindow {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val popup = PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        items.forEachIndexed { position, item ->
            list.addView(TextView(context).apply {
                text = item.title
                setTextColor(Color.BLACK)
                val padding = DensityUtils.dpToPx(12)
                setPadding(padding, padding, padding, padding)
                // The listener may be null, and then a tap only closes the popup; the index is the
                // item's place in the list given to show.
                setOnClickListener {
                    listener?.onItemSelected(position, item)
                    popup.dismiss()
                }
            })
        }
        return popup
    }
}
