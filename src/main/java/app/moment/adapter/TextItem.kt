/*
 * Plain text row for the moment list. The layout comes from the view type, and bind writes text
 * into its text view.
 */
package app.moment.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.moment.config.ResourcesGroup4
import app.moment.config.ResourcesGroup5
import recycler.ItemType

class TextItem(data: String) : ItemType<String, RecyclerView.ViewHolder>(data) {

    /**
     * A mutable copy of the constructor string. bind reads this field, not data, so changing it
     * changes what the next bind shows.
     */
    var text: String = data

    override fun getViewType(): Int = ResourcesGroup5.layoutTextItem

    override fun bind(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder.itemView?.findViewById<TextView?>(ResourcesGroup4.textItemText)?.text = text
    }

}
