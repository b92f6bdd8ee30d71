/*
 * Shows one conversation row and opens the recent-visitors screen when it is tapped. The factory
 * inflates the row layout against the parent without attaching it, and keeps the message extension
 * it is given. Every bind of this holder therefore forwards that same extension along with the
 * bound bean's conversation id.
 */
package app.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.conversation.binding.ItemBelneDorBinding
import com.obrovan.data.message.bean.ConversationMsgExt
import conversation.ui.ConversationUIBean
import binder.ConversationViewBinder
import router.Router

class BelneDorViewHolder(
    val binding: ItemBelneDorBinding,
    val conversationMsgExt: ConversationMsgExt?
) : BaseViewHolder(binding.root) {

    companion object BelneDorViewHolderFactory {
        fun create(parent: ViewGroup, ext: ConversationMsgExt?): BelneDorViewHolder {
            val binding = ItemBelneDorBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return BelneDorViewHolder(binding, ext)
        }
    }

    override fun bind(bean: ConversationUIBean?) {
        ConversationViewBinder.bindBasic(
            bean,
            binding.nameView,
            binding.avatarView,
            binding.timeView,
            binding.contentView,
            binding.badgeView
        )
        // The listener is replaced on each bind, so a recycled row routes with its latest bean. A
        // null bean sends a null conversation id.
        binding.root.setOnClickListener { onItemClick(bean, this) }
    }

    private fun onItemClick(bean: ConversationUIBean?, viewHolder: BelneDorViewHolder) {
        Router.build("/message/recent_visitors")
            .withParam("conversation_id", bean?.conversationId)
            .withParam("conversation_msg_ext", viewHolder.conversationMsgExt)
            .navigate()
    }
}
