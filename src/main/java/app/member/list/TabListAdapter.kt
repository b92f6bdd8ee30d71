/*
 * Shows a row of friend tabs with selection styling and unread badges. A tap on a row calls
 * selectItem, which clears every other selection, marks the tapped tab, zeroes its unread count
 * and redraws all rows. The callback then receives the position, the adapter's own item list and
 * that tab's unReadNum.
 */
package app.member.list

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import follow.FriendTabBean
import app.databinding.TabItemBinding
import res.ResIds

class TabListAdapter(private val callback: (position: Int, List<FriendTabBean>, unReadNum: Int) -> Unit) :
    RecyclerView.Adapter<TabListAdapter.TabViewHolder>() {

    private val items = mutableListOf<FriendTabBean>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.bind(items[position])
        // The listener captures position at bind time. setItems and selectItem both redraw every
        // row, so listeners are rebuilt after those changes.
        holder.binding.root.setOnClickListener {
            selectItem(position)
            callback(position, this.items, items[position].unReadNum)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val binding = TabItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TabViewHolder(binding)
    }

    /**
     * Copies data's elements into items, but the FriendTabBean objects themselves are shared.
     * selectItem's changes to isSelected and unReadNum therefore show in the caller's beans.
     */
    fun setItems(data: List<FriendTabBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index, or items[position] throws.
     */
    fun selectItem(position: Int) {
        items.forEach { it.isSelected = false }
        items[position].isSelected = true
        items[position].unReadNum = 0
        notifyDataSetChanged()
    }

    class TabViewHolder(val binding: TabItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: FriendTabBean) {
            binding.tvTitle.text = data.title

            if (data.isSelected) {
                // 选中状态：粗体，黑色文字 14sp
                binding.tvTitle.setBackgroundResource(ResIds.tabSelectedBg)
                binding.tvTitle.setTypeface(null, Typeface.BOLD)
                binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                binding.tvTitle.setTextColor(Color.parseColor("#CC000000"))
            } else {
                // 未选中状态：常规字体，半透明文字 12sp
                binding.tvTitle.setBackgroundResource(ResIds.tabUnselectedBg)
                binding.tvTitle.setTypeface(null, Typeface.NORMAL)
                binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
                binding.tvTitle.setTextColor(Color.parseColor("#99000000"))
            }

            if (data.unReadNum > 0) {
                binding.tvUnread.visibility = View.VISIBLE
                // Counts above 99 are capped: 150 shows "99+" and 42 shows "42". Zero or a
                // negative count hides the badge.
                val badgeText = if (data.unReadNum > 99) "99+" else data.unReadNum.toString()
                binding.tvUnread.text = badgeText
            } else {
                binding.tvUnread.visibility = View.GONE
            }
        }
    }
}
