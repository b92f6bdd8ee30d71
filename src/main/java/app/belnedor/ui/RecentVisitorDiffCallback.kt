/*
 * Tells the list differ how to match and compare recent-visitor rows. Two rows are the same item
 * when their memberId matches, and they are unchanged only when every displayed field and
 * conversationId are equal.
 */
package app.belnedor.ui

import wrapper.ItemWrapper
import androidx.recyclerview.widget.DiffUtil
import app.visitor.RecentVisitorBean

object RecentVisitorDiffCallback : DiffUtil.ItemCallback<ItemWrapper<RecentVisitorBean>>() {
    override fun areItemsTheSame(oldItem: ItemWrapper<RecentVisitorBean>, newItem: ItemWrapper<RecentVisitorBean>): Boolean {
        return oldItem.item.memberId == newItem.item.memberId
    }

    override fun areContentsTheSame(
        oldItem: ItemWrapper<RecentVisitorBean>,
        newItem: ItemWrapper<RecentVisitorBean>
    ): Boolean {
        // conversationId is compared because it decides whether the chat or greeting button shows,
        // so a change there rebinds the row.
        return oldItem.item.avatarUrl == newItem.item.avatarUrl &&
                oldItem.item.nickname == newItem.item.nickname &&
                oldItem.item.lastTime == newItem.item.lastTime &&
                oldItem.item.preview == newItem.item.preview &&
                oldItem.item.lookCount == newItem.item.lookCount &&
                oldItem.item.buttonName == newItem.item.buttonName &&
                oldItem.item.conversationId == newItem.item.conversationId
    }
}
