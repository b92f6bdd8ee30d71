/*
 * Displays report categories with selected styling and applies new lists through a DiffUtil diff.
 * In multi-select mode each row forwards clicks, with the current list, to the registered
 * listener. That listener is expected to change selection and submit a new list.
 */
package app.list.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.report.ReportCategoryBean
import res.ItemBackgrounds

class SelectableListAdapter(private val multiSelect: Boolean) : RecyclerView.Adapter<SelectableViewHolder>() {
    private var listener: OnItemClickListener? = null
    private val items = mutableListOf<ReportCategoryBean>()
    override fun getItemCount(): Int = items.size

    fun submitList(list: List<ReportCategoryBean>) {
        // The diff must be computed against the old items before they are cleared. The updates are
        // dispatched only after the contents are swapped, so bindings read the new list.
        val diffResult = DiffUtil.calculateDiff(ListDiffCallback(items, list))
        items.clear()
        items.addAll(list)
        diffResult.dispatchUpdatesTo(this)

    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        val item = items[position]

        holder.binding.apply {
            // The base background depends only on the mode. Selection is shown through the
            // isSelected state on the views.
            val defaultBg = if (multiSelect) {
                ItemBackgrounds.SELECTED
            } else {
                ItemBackgrounds.UNSELECTED
            }
            selectorView.setBackgroundResource(defaultBg)
            nameText.text = item.name // 直接设置文本
            nameText.isSelected = item.selected
            selectorView.isSelected = item.selected
            // In single-select mode no click listener is set here, so rows do not react to taps
            // through this adapter.
            if (multiSelect) {
                root.setOnClickListener {
                    // Passes the adapter's live list. The listener sees the items as currently
                    // displayed.
                    listener?.onItemClick(holder.bindingAdapterPosition, items)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder = SelectableViewHolder.create(parent)

    /**
     * Returns the ids of the selected items, in list order, rather than their adapter positions.
     */
    fun getSelectedPositions(): List<Int> = items.filter { it.selected }.map { it.id }


    fun interface OnItemClickListener {
        fun onItemClick(position: Int, items: List<ReportCategoryBean>)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
