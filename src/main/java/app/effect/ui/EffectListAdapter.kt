/*
 * Backs a list with three row layouts chosen by each item's type: 2 shows a header, 3 a full honor
 * wall, and any other value a compact wall. updateItems replaces the whole list, getItemViewType
 * maps the type to a view type, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder hands the item to whichever holder class it gets.
 */
package app.effect.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.HeaderItemBinding
import databinding.HonorWallBinding
import databinding.HonorWallCompactBinding
import member.honor.HonoraryTitleListUi

/**
 * 特效列表适配器
 */
class EffectListAdapter(private val items: MutableList<HonoraryTitleListUi> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun updateItems(items: List<HonoraryTitleListUi>?) {
        // Clearing first means null or empty input leaves the adapter empty; notifyDataSetChanged
        // then rebinds every row, since no diff is computed.
        this.items.clear()
        items?.takeIf { it.isNotEmpty() }?.let {
            this.items.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions fall back to the compact layout instead of throwing.
        if (position !in items.indices) {
            return typeDefault
        }
        return when (items[position].type) {
            2 -> typeFirst
            3 -> typeSecond
            else -> typeDefault
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are matched by class, so a new holder type in onCreateViewHolder needs its own
        // branch here or its rows stay unbound.
        when (holder) {
            is HonorTitleViewHolder -> {
                holder.bind(items[position])
            }

            is WeldaNexViewHolder -> {
                holder.bind(items[position])
            }

            is WeldaNexCompactViewHolder -> {
                holder.bind(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeFirst -> {
                val binding = HeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HonorTitleViewHolder(binding)
            }

            typeSecond -> {
                val binding = HonorWallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WeldaNexViewHolder(binding)
            }

            else -> {
                val binding = HonorWallCompactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WeldaNexCompactViewHolder(binding)
            }
        }
    }

    /**
     * View type ids equal the item type values they serve: type 2 maps to typeFirst (2), type 3 to
     * typeSecond (3).
     */
    private val typeDefault = 1

    private val typeFirst = 2

    private val typeSecond = 3
}
