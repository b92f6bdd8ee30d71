/*
 * Backs a RecyclerView of ItemData rows drawn by ItemViewHolder, replacing the whole list on each
 * submitList and handing each new holder a weak reference to the optional click callback.
 */
package app.gift

import giftmodel.ItemData
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gift.databinding.ItemGiftBinding
import java.lang.ref.WeakReference

class ItemListAdapter(
    val mList: MutableList<ItemData> = mutableListOf(),
    private val onItemClick: ((ItemData, Int) -> Unit)? = null  // 点击事件回调
) : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * Clears first, so null or an empty list leaves no rows; with no diff, notifyDataSetChanged
     * rebinds every visible row.
     */
    fun submitList(list: List<ItemData>?) {
        mList.clear()
        if (!list.isNullOrEmpty()) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ItemGiftBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            WeakReference(onItemClick)  // 传递点击事件弱引用
        )
    }
}
