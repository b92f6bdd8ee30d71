/*
 * Binds the coin seller's row. create inflates the message-detail layout unattached, and the
 * RecyclerView attaches it. bind fills the shared views and sets the click that opens that chat.
 */
package app.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.conversation.binding.ItemMessageDetailBinding
import binder.ConversationViewBinder
import conversation.ui.ConversationUIBean
import router.Router

/** Row for the coin seller's conversation; a click opens that chat. */
class CoinSellerViewHolder(val binding: ItemMessageDetailBinding) : BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup) = CoinSellerViewHolder(
            ItemMessageDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun bind(bean: ConversationUIBean?) {
        ConversationViewBinder.bindBasic(
            bean, binding.nameView, binding.avatarView, binding.timeView, binding.contentView, binding.badgeView
        )
        // Set anew on each bind, so a recycled row opens the chat of its latest bean; a null bean
        // passes a null id.
        binding.root.setOnClickListener {
            Router.build("/message/message_detail").withParam("key_conversation_id", bean?.conversationId).navigate()
        }
    }
}
