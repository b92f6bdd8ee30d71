/*
 * Lists report records with their report time, record type and a colored handle-state label. Row
 * clicks go to listener with the current position and the backing list. setItems replaces the
 * contents and lets DiffUtil, through StatusDiffCallback, send only the needed insert, remove,
 * move and change notifications. StatusViewHolder.create inflates each row.
 */
package app.list.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.i18n.ResourceHelper
import res.ResStrings
import report.ReportRecordBean
import ui.binding2.ItemStatusBinding
import click.setOnClick

class StatusAdapter : RecyclerView.Adapter<StatusAdapter.StatusViewHolder>() {

    private val items: MutableList<ReportRecordBean> = mutableListOf()
    var listener: OnStatusClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        return StatusViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding

        binding.textReportTime.text = item.reportTime
        binding.textRecordType.text = item.recordType

        val context = binding.root.context
        // State 0 and any unknown value share the pending label and colors, 1 shows done and 2
        // shows rejected; each branch sets the colors and yields the label assigned after the
        // when.
        val label = when (item.handleState) {
            0 -> {
                binding.textHandleState.setTextColor(Color.parseColor("#FFAA00"))
                binding.textHandleState.setNormalBackgroundColor(Color.parseColor("#55ffaa00"))
                ResourceHelper.getStringForContext(context, ResStrings.handleStatePending)
            }

            1 -> {
                binding.textHandleState.setTextColor(Color.parseColor("#00BF7F"))
                binding.textHandleState.setNormalBackgroundColor(Color.parseColor("#5500BF7F"))
                ResourceHelper.getStringForContext(context, ResStrings.handleStateDone)
            }

            2 -> {
                binding.textHandleState.setTextColor(Color.parseColor("#FF1F5E"))
                binding.textHandleState.setNormalBackgroundColor(Color.parseColor("#55FF1F5E"))
                ResourceHelper.getStringForContext(context, ResStrings.handleStateRejected)
            }

            else -> {
                binding.textHandleState.setTextColor(Color.parseColor("#FFAA00"))
                binding.textHandleState.setNormalBackgroundColor(Color.parseColor("#55ffaa00"))
                ResourceHelper.getStringForContext(context, ResStrings.handleStatePending)
            }
        }
        binding.textHandleState.text = label

        binding.root.setOnClick {
            // bindingAdapterPosition is taken at click time and can be RecyclerView.NO_POSITION if
            // the row is gone, so listeners check it before indexing items.
            listener?.onStatusClicked(holder.bindingAdapterPosition, items)
        }
    }

    fun setItems(newList: List<ReportRecordBean>) {
        // calculateDiff runs before items is cleared because StatusDiffCallback holds this same
        // list; clearing first would diff against an empty old list.
        val diffResult = DiffUtil.calculateDiff(
            StatusDiffCallback(items, newList)
        )
        items.clear()
        items.addAll(newList)
        // Dispatching after the copy means getItemCount already returns the new size when
        // notifications arrive.
        diffResult.dispatchUpdatesTo(this)
    }

    class StatusDiffCallback(
        private val oldItems: List<ReportRecordBean>,
        private val newItems: List<ReportRecordBean>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows with the same id count as one record that may have moved or changed.
            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses ReportRecordBean's equals; a false result makes RecyclerView rebind that row.
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }

    class StatusViewHolder(val binding: ItemStatusBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): StatusViewHolder {
                val binding =
                    ItemStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return StatusViewHolder(binding)
            }
        }
    }
    interface OnStatusClickListener {
        fun onStatusClicked(position: Int, items: List<ReportRecordBean>)
    }
}
