/*
 * Shows one conversation row and opens the notification screen on tap. The tap passes the bound
 * conversation's id and the message extension captured when the factory created the holder. The
 * layout is inflated against the parent for its layout params but is not attached to it.
 */
package app.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.conversation.binding.ItemNotificationBinding
import com.obrovan.data.message.bean.ConversationMsgExt
import conversation.ui.ConversationUIBean
import binder.ConversationViewBinder
import router.Router

class NotificationViewHolder(val binding: ItemNotificationBinding,
                             val conversationMsgExt: ConversationMsgExt?) : BaseViewHolder(binding.root) {

    companion object NotificationViewHolderFactory {
        fun create(parent: ViewGroup, conversationMsgExt: ConversationMsgExt?): NotificationViewHolder {
            val binding = ItemNotificationBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return NotificationViewHolder(binding, conversationMsgExt)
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
        // The listener is set anew on each bind, so a reused row routes with its newest bean. With
        // a null bean the id is sent as null.
        binding.root.setOnClickListener { onItemClick(bean, this) }
    }

    private fun onItemClick(bean: ConversationUIBean?, viewHolder: NotificationViewHolder) {
        Router.build("/message/notification")
            .withParam("conversation_id", bean?.conversationId)
            .withParam("conversation_msg_ext", viewHolder.conversationMsgExt)
            .navigate()
    }
}
