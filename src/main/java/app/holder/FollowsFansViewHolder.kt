/*
 * Binds the follows-and-fans row. create inflates the message-detail layout unattached to its
 * parent, and bind fills the shared views from the bean and sets a click to the follow messages.
 */
package app.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.conversation.binding.ItemMessageDetailBinding
import binder.ConversationViewBinder
import conversation.ui.ConversationUIBean
import router.Router

/** Row for the follows-and-fans conversation; a click opens the follow messages. */
class FollowsFansViewHolder(val binding: ItemMessageDetailBinding) : BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup) = FollowsFansViewHolder(
            ItemMessageDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun bind(bean: ConversationUIBean?) {
        ConversationViewBinder.bindBasic(
            bean, binding.nameView, binding.avatarView, binding.timeView, binding.contentView, binding.badgeView
        )
        // The route takes no parameter, so the click does the same whatever bean is bound.
        binding.root.setOnClickListener { Router.build("/message/follows_fans").navigate() }
    }
}
