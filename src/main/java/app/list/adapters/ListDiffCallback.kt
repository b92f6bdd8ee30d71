/*
 * Compares old and new category lists for DiffUtil. Rows match when their ids are equal. Their
 * content counts as unchanged only when the beans' equals returns true, so any difference it
 * detects becomes a change update.
 */
package app.list.adapters

import androidx.recyclerview.widget.DiffUtil
import app.model.report.ReportCategoryBean

class ListDiffCallback(
    private val oldList: List<ReportCategoryBean>,
    private val newList: List<ReportCategoryBean>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldList[oldPosition].id == newList[newPosition].id
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldList[oldPosition] == newList[newPosition]
    }
}
