/*
 * Shows a fixed list of BottomMoreBean entries in a RecyclerView, with each row inflated from
 * Live1v1RoomBinding. Tapping a row runs that item's own action, if it has one, and then the
 * shared onItemClick callback.
 */
package app.ui.list

import app.common.setClickAction
import app.databinding.Live1v1RoomBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import popup.BottomMoreBean

class ItemListAdapter(
    private val items: List<BottomMoreBean>,
    private val onItemClick: () -> Unit
) : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = Live1v1RoomBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The listener is set again on every bind, so a recycled holder runs the action of the
        // item it now shows and not one bound earlier.
        holder.binding.root.setClickAction {
            item.action?.invoke()
            onItemClick()
        }
    }

    override fun getItemCount(): Int = items.size
    class ItemViewHolder(val binding: Live1v1RoomBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BottomMoreBean) {
            binding.tvTitle.text = item.title
            // Null becomes an empty string, so a reused row does not keep the previous item's
            // description.
            binding.root.contentDescription = item.contentDescription ?: ""

            val subTitle = item.subTitle
            // A null, empty or whitespace-only subtitle hides the view with GONE so that it takes
            // no space. Both branches set visibility because holders are reused.
            if (subTitle != null && !subTitle.isBlank()){
                binding.tvSubtitle.visibility = View.VISIBLE
                binding.tvSubtitle.text = subTitle
            } else {
                binding.tvSubtitle.visibility = View.GONE
            }
        }
    }
}
