/*
 * Shows ReplyItem rows in a RecyclerView, diffing submitted lists and forwarding item, avatar and
 * reply taps to one optional listener.
 */
package app.message.reply

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.message.model.ReplyItem

class ReplyListAdapter : ListAdapter<ReplyItem, ReplyViewHolder>(
    object : DiffUtil.ItemCallback<ReplyItem>() {
        /**
         * Identity is full equality, so an item whose fields change is diffed as a removal plus an
         * insertion, not an in-place update.
         */
        override fun areItemsTheSame(oldItem: ReplyItem, newItem: ReplyItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ReplyItem, newItem: ReplyItem): Boolean {
            return oldItem == newItem
        }
    }
) {

    interface ReplyActionListener {
        fun onItemClick(item: ReplyItem)
        fun onAvatarClick(item: ReplyItem)
        fun onReplyClick(item: ReplyItem)
    }

    var listener: ReplyActionListener? = null
        private set

    // Replaces any earlier listener; passing null makes taps do nothing.
    fun setActionListener(listener: ReplyActionListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder {
        return ReplyViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) {
        val item = if (position in 0 until itemCount) getItem(position) else null
        if (item != null) {
            holder.bind(
                item,
                onClickItem = { listener?.onItemClick(it) },
                onClickAvatar = { listener?.onAvatarClick(it) },
                onClickReply = { listener?.onReplyClick(it) }
            )
        }
    }
}
