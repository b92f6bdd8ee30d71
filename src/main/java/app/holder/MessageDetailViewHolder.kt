/*
 * Shows one conversation row whose tap opens message detail, either as a dialog or as a full page.
 * The dialog choice and the message extension are fixed when the factory builds the holder, while
 * the bean comes from each bind. A given holder therefore always opens the same kind of screen.
 */
package app.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.conversation.binding.ItemMessageDetailBinding
import com.obrovan.data.message.bean.ConversationMsgExt
import conversation.ui.ConversationUIBean
import binder.ConversationViewBinder
import router.Router

class MessageDetailViewHolder(
    val binding: ItemMessageDetailBinding,
    val isDialog: Boolean,
    val conversationMsgExt: ConversationMsgExt?
) : BaseViewHolder(binding.root) {

    companion object MessageDetailViewHolderFactory {
        fun create(parent: ViewGroup, isDialog: Boolean, ext: ConversationMsgExt?): MessageDetailViewHolder {
            val binding = ItemMessageDetailBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return MessageDetailViewHolder(binding, isDialog, ext)
        }
    }

    override fun bind(bean: ConversationUIBean?) {
        ConversationViewBinder.bindBasic(
            bean,
            binding.nameView,
            binding.avatarView,
            binding.contentView,
            binding.badgeView,
            binding.timeView
        )
        // Rebinding replaces the listener, so the tap uses the bean from the latest bind.
        binding.root.setOnClickListener { onItemClick(this, bean) }
    }

    private fun onItemClick(viewHolder: MessageDetailViewHolder, bean: ConversationUIBean?) {
        // Both routes send the same two parameters, and only the path differs. The id goes under
        // key_conversation_id, not the conversation_id key that the other holders use.
        if (viewHolder.isDialog) {
            Router.build("/message/message_detail_dialog")
                .withParam("key_conversation_id", bean?.conversationId)
                .withParam("conversation_msg_ext", viewHolder.conversationMsgExt)
                .navigate()
        } else {
            Router.build("/message/message_detail")
                .withParam("key_conversation_id", bean?.conversationId)
                .withParam("conversation_msg_ext", viewHolder.conversationMsgExt)
                .navigate()
        }
    }
}
