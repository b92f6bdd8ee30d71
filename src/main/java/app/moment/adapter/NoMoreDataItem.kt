/*
 * Shows an end-of-list row with the no-more-data layout as its view type. bind copies the bean's
 * text into that layout's TextView.
 */
package app.moment.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.moment.config.ResourcesGroup4
import app.moment.config.ResourcesGroup5
import com.ixradex.feature.moment.display.bean.NoMoreDataBean
import recycler.ItemType

class NoMoreDataItem(data: NoMoreDataBean?) : ItemType<NoMoreDataBean, RecyclerView.ViewHolder>(data) {

    override fun getViewType(): Int = ResourcesGroup5.layoutNoMoreData

    override fun bind(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        // Null data or empty text leaves whatever the TextView already shows, such as the layout's
        // default or an earlier binding.
        if (data != null && !TextUtils.isEmpty(data?.text)) {
            holder.itemView.findViewById<TextView>(ResourcesGroup4.noMoreDataText)?.text = data?.text
        }
    }

}
