/*
 * Binds one ReplyItem into an inflated row layout: loads avatar and image, fills text fields,
 * toggles visibility and wires three click callbacks.
 */
package app.message.reply

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemReplyBinding
import app.image.ImageLoader
import app.message.model.ReplyItem
import util.DensityUtils

class ReplyViewHolder(private val binding: ItemReplyBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): ReplyViewHolder {
            // attachToRoot is false because RecyclerView adds the row view itself.
            val binding = ItemReplyBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ReplyViewHolder(binding)
        }
    }

    fun bind(
        data: ReplyItem,
        onClickItem: (ReplyItem) -> Unit,
        onClickAvatar: (ReplyItem) -> Unit,
        onClickReply: (ReplyItem) -> Unit
    ) {
        val user = data.user
        ImageLoader.loadUrlDrawable(binding.avatar, data.avatarUrl, needCircle = true)
        // The rounded image is loaded only for items with a badge or a reply button.
        if (data.hasBadge || data.isReplyable) {
            ImageLoader.loadUrlDrawable(binding.image, user?.imageUrl, cornerRadius = DensityUtils.dp(5))
        }

        binding.nickname.text = data.nickname
        binding.content.text = data.content
        binding.time.text = data.time
        binding.name.isVisible = data.isNameVisible
        // A missing user or name shows an empty name.
        binding.name.text = user?.name.orEmpty()
        binding.replyButton.isVisible = data.isReplyable

        // Listeners are set on every bind, replacing those of the row's earlier item when the
        // holder is recycled.
        binding.replyButton.setOnClickListener {
            onClickReply(data)
        }
        binding.root.setOnClickListener {
            onClickItem(data)
        }
        binding.avatar.setOnClickListener {
            onClickAvatar(data)
        }
    }
}
