/*
 * Shows report categories with a selected look and forwards row clicks with the position and
 * backing list. The adapter itself never changes an item's selected flag, so a new selection only
 * shows after setItems receives updated items. getSelectedIds returns the ids of the currently
 * flagged items.
 */
package app.list.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.report.ReportCategoryBean

class SelectAdapter : RecyclerView.Adapter<SelectableViewHolder>() {

    private val items: MutableList<ReportCategoryBean> = mutableListOf()
    var listener: OnSelectionChangedListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(list: List<ReportCategoryBean>) {
        // The diff runs on items before it is cleared and is dispatched after the new contents are
        // in place, so notifications match getItemCount.
        val diffResult = DiffUtil.calculateDiff(ListDiffCallback(items, list))
        items.clear()
        items.addAll(list)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        return SelectableViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.categoryText.text = item.name
        binding.categoryText.isSelected = item.selected
        binding.selectIndicator.isSelected = item.selected
        binding.root.setOnClickListener {
            listener?.onSelectionChanged(holder.bindingAdapterPosition, items)
        }
    }

    fun getSelectedIds(): List<Int> {
        return items.filter { it.selected }.map { it.id }
    }

    fun interface OnSelectionChangedListener {
        fun onSelectionChanged(position: Int, items: List<ReportCategoryBean>)
    }
}
