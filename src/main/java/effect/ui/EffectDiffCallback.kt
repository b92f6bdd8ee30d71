/*
 * Compares the old and new effect lists for DiffUtil. Two rows count as the same item when their
 * resourceId matches. Such a pair is then checked with equals to decide whether the row needs
 * binding again.
 */
package effect.ui

import androidx.recyclerview.widget.DiffUtil
import app.ui.model.SpecialEffectUiBean

class EffectDiffCallback(
    private val oldData: List<SpecialEffectUiBean>,
    private val newData: List<SpecialEffectUiBean>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldData.size

    override fun getNewListSize(): Int = newData.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldData = oldData[oldItemPosition]
        val newData = newData[newItemPosition]
        // Identity depends only on resourceId, so duplicate resourceIds in a list cannot be told
        // apart.
        return oldData.resourceId == newData.resourceId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldData = oldData[oldItemPosition]
        val newData = newData[newItemPosition]
        // Equality follows SpecialEffectUiBean's equals.
        return oldData == newData
    }
}
