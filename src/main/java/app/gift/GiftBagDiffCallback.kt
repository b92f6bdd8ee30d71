/*
 * Compares two gift bag lists for DiffUtil: items match by propId, contents match by equals, and a
 * null list counts as empty.
 */
package app.gift

import androidx.recyclerview.widget.DiffUtil
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagBean

class GiftBagDiffCallback(
    private val oldList: List<GiftBagBean>?,
    private val newList: List<GiftBagBean>?
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList?.size?:0
    override fun getNewListSize(): Int = newList?.size?:0



    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList?.getOrNull(newItemPosition) == oldList?.getOrNull(oldItemPosition)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newList?.getOrNull(newItemPosition)
        val oldItem = oldList?.getOrNull(oldItemPosition)
        // getOrNull keeps out-of-range positions from throwing; a missing item compares as null.
        return newItem?.propId == oldItem?.propId
    }
}
