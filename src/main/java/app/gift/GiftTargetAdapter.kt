/*
 * Lists gift recipients as selectable rows (host, video guests or voice mic) and reports selection
 * changes to the optional selectionListener. updateBeans diffs the current items against a new
 * list by targetId and equality, then replaces them; selectAll builds that new list from copies. A
 * row tap flips its bean in place and refreshes only that row. After either kind of change,
 * reportSelectionState sends the selected beans, whether every row is selected, and autoClose,
 * which is true only for a row tap.
 */
package app.gift

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.res.ids2.ColorIds
import app.res.DrawableIds
import app.res.StringIds
import app.target.GiftTargetBean
import viewext.click
import gift.databinding.GiftTargetItemBinding

class GiftTargetAdapter(val selectionListener: ((List<GiftTargetBean>, Boolean, Boolean) -> Unit)? = null) :
    RecyclerView.Adapter<GiftTargetAdapter.TargetViewHolder>() {

    class TargetViewHolder(val binding: GiftTargetItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    class TargetDiffCallback(
        private val oldItems: List<GiftTargetBean>,
        private val newItems: List<GiftTargetBean>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        /**
         * getOrNull yields null past either end, and two nulls compare as the same item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems.getOrNull(oldItemPosition)?.targetId() == newItems.getOrNull(newItemPosition)?.targetId()

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems.getOrNull(oldItemPosition) == newItems.getOrNull(newItemPosition)
    }

    /**
     * 回调当前选中的目标, 以及是否已全部选中
     * */
    private fun reportSelectionState(autoClose: Boolean) {
        // An empty list reports all-selected as true because 0 equals 0; two of three selected
        // reports false.
        val selectionTargets = mutableListOf<GiftTargetBean>()
        for (bean in items) {
            if (bean.isSelected()) {
                selectionTargets.add(bean)
            }
        }
        selectionListener?.invoke(selectionTargets, selectionTargets.size == items.size, autoClose)
    }

    private val items: ArrayList<GiftTargetBean> = ArrayList()

    fun updateBeans(beans: List<GiftTargetBean>) {

        // The callback holds a reference to items itself, so the synchronous diff must finish
        // before the clear below empties that list.
        val diff = DiffUtil.calculateDiff(
            TargetDiffCallback(items, beans),
            false
        )

        items.clear()
        items.addAll(beans)

        diff.dispatchUpdatesTo(this)
    }

    fun selectAll(isSelected: Boolean) {
        updateBeans(
            items.map {
                if (it.isSelected() != isSelected) {
                    // Only beans whose state changes are copied, so the old list keeps the
                    // original objects and the diff can see the change. Beans already in the
                    // wanted state are reused as they are.
                    it.copy().apply {
                        setSelected(isSelected)
                    }
                } else {
                    it
                }
            }.toList()
        )
        // False because the change did not come from a single row tap.
        reportSelectionState(false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TargetViewHolder {
        val context = parent.getContext()
        val binding = GiftTargetItemBinding.inflate(LayoutInflater.from(context), parent, false)

        return TargetViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: TargetViewHolder, position: Int) {
        val context = holder.itemView.getContext()
        val resources = context.getResources()
        val bean = items[position]

        // 头像
        ImageLoader.loadUrlDrawable(holder.binding.avatarImage, bean.avatarUrl())

        // 名字
        val typeName = when {
            bean.isHost() -> {
                holder.binding.getRoot().setContentDescription("送礼选择主持人")
                StringIds.targetHost
            }
            bean.roomType() == "video" -> {
                holder.binding.getRoot().setContentDescription(if (bean.gender() == 0) "送礼选择男嘉宾" else "送礼选择女嘉宾")
                StringIds.targetGuest
            }
            else -> {
                holder.binding.getRoot().setContentDescription("送礼选择语音麦")
                StringIds.targetMic
            }
        }
        ResourceHelper.setTextFromResource(holder.binding.typeText, typeName)

        val selected = bean.isSelected()
        if (selected) {
            holder.binding.typeText.setBackgroundResource(DrawableIds.targetSelectedBg)
            holder.binding.typeText.setTextColor(resources.getColor(ColorIds.targetSelectedText))
            holder.binding.selectedImage.setVisibility(View.VISIBLE)
        } else {
            holder.binding.typeText.setBackgroundResource(DrawableIds.targetNormalBg)
            holder.binding.typeText.setTextColor(Color.parseColor("#66FFFFFF"))
            holder.binding.selectedImage.setVisibility(View.INVISIBLE)
        }

        // The divider is hidden only on the last row.
        holder.binding.divider.setVisibility(if (position == getItemCount() - 1) View.GONE else View.VISIBLE)

        holder.binding.getRoot().click {
            // The bean is changed in place, so no diff can detect it and the row is refreshed
            // directly. getBindingAdapterPosition gives the row's current position, not the one
            // captured at bind time.
            bean.setSelected(bean.isSelected().not())
            notifyItemChanged(holder.getBindingAdapterPosition())
            reportSelectionState(true)
        }
    }
}
