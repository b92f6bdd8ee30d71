/*
 * Tells a RecyclerView diff how to match chat message rows: beans are the same row when msgId
 * matches, and a row is redrawn when any of seven shown fields differs.
 */
package app.chat.ui

import androidx.recyclerview.widget.DiffUtil
import app.message.bean.MessageUIBean

object ItemDiffCallback : DiffUtil.ItemCallback<MessageUIBean>() {

    override fun areItemsTheSame(
        oldItem: MessageUIBean,
        newItem: MessageUIBean,
    ): Boolean = oldItem.msgId == newItem.msgId

    /**
     * A change only in fields outside these seven leaves the row as it was drawn.
     */
    override fun areContentsTheSame(
        oldItem: MessageUIBean,
        newItem: MessageUIBean,
    ): Boolean = oldItem.content == newItem.content &&
            oldItem.memberAvatar == newItem.memberAvatar &&
            oldItem.memberStatus == newItem.memberStatus &&
            oldItem.sendStatus == newItem.sendStatus &&
            oldItem.msgStatus == newItem.msgStatus &&
            oldItem.extra == newItem.extra &&
            oldItem.msgRewards == newItem.msgRewards
}
