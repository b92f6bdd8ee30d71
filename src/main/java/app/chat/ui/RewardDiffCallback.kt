/*
 * Compares two reward lists for DiffUtil. Items match by type, contents match by equality, and a
 * change confined to currentCount is flagged so that RewardAdapter updates only the progress fill.
 */
package app.chat.ui

import androidx.recyclerview.widget.DiffUtil
import app.message2.ChatFloatUiBean

class RewardDiffCallback(
    private val oldBeans: List<ChatFloatUiBean>,
    private val newBeans: List<ChatFloatUiBean>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldBeans.size
    }

    override fun getNewListSize(): Int {
        return newBeans.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Type acts as the row identity, so two beans with the same type are treated as the same
        // row moving or changing.
        return oldBeans[oldItemPosition].type == newBeans[newItemPosition].type
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldBeans[oldItemPosition] == newBeans[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldBean = oldBeans[oldItemPosition]
        val newBean = newBeans[newItemPosition]
        // Example: the same type with currentCount 3 becoming 4 yields PROGRESS_PAYLOAD. A change
        // to other fields with an equal count yields null, which leads to a full rebind.
        return when {
            oldBean.currentCount != newBean.currentCount -> RewardAdapter.PROGRESS_PAYLOAD
            else -> null
        }
    }
}
