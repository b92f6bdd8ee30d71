/*
 * Tells DiffUtil how two gift lists differ. Items match by id.
 */
package app.gift

import androidx.recyclerview.widget.DiffUtil
import com.obrovan.gift_panel.quadelio.repo.bean.Gift

internal class GiftDiffCallback(
    private val oldList: List<Gift>,
    private val newList: List<Gift>
) : DiffUtil.Callback() {

    private val TAG: String = GiftDiffCallback::class.java.getSimpleName()

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A gift with the same id but unequal fields counts as changed, so it is updated in place
        // rather than removed and re-inserted.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
