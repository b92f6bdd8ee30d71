/*
 * Shows a fixed list of input-extension items, each in a picture holder, and forwards item clicks
 * to an optional listener.
 */
package app.chat.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.message.bean.InputExtendBean
import app.message.holder.PictureMessageViewHolder

class DataListAdapter (
    private val dataList: List<InputExtendBean>,
) : RecyclerView.Adapter<PictureMessageViewHolder>() {

    var onItemClickListener: ((item: InputExtendBean) -> Unit)? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: PictureMessageViewHolder, position: Int) {
        val inputExtendBean = dataList[position]
        // The lambda reads onItemClickListener when clicked rather than when bound, so a listener
        // set after binding still receives clicks.
        holder.bind(inputExtendBean) { onItemClickListener?.invoke(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureMessageViewHolder {
        return PictureMessageViewHolder.create(parent)
    }
}
