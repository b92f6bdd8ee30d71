/*
 * Binds a 1v1 conversation row. create inflates the shared message-detail layout and keeps the
 * list's settings in the holder. bind fills the common views, tags the root with the sensorTag and
 * sets the click that opens the chat with the conversation id and the list's ext.
 */
package app.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.conversation.binding.ItemMessageDetailBinding
import binder.ConversationViewBinder
import com.obrovan.data.message.bean.ConversationMsgExt
import conversation.ui.ConversationUIBean
import kotlinx.coroutines.flow.MutableStateFlow
import router.Router

/**
 * Row for a 1v1 conversation; a click opens that chat with the list's ext. needRefresh and
 * loadingState are the list's, handed on with each holder.
 */
class ConversationViewHolder(
    val binding: ItemMessageDetailBinding,
    val needRefresh: Boolean,
    val conversationMsgExt: ConversationMsgExt?,
    val loadingState: MutableStateFlow<Boolean>,
    val sensorTag: String
) : BaseViewHolder(binding.root) {

    companion object {
        fun create(
            parent: ViewGroup,
            needRefresh: Boolean,
            msgExt: ConversationMsgExt?,
            loadingState: MutableStateFlow<Boolean>,
            sensorTag: String
        ) = ConversationViewHolder(
            ItemMessageDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            needRefresh, msgExt, loadingState, sensorTag
        )
    }

    override fun bind(bean: ConversationUIBean?) {
        ConversationViewBinder.bindBasic(
            bean, binding.nameView, binding.avatarView, binding.timeView, binding.contentView, binding.badgeView
        )
        // Each bind rewrites this from sensorTag; with sensorTag "inbox" it reads
        // conversation_item_root/ConversationViewHolder/inbox.
        binding.root.contentDescription = "conversation_item_root/ConversationViewHolder/$sensorTag"
        // Set again on each bind, so the click follows the row's current bean. The ext sent comes
        // from the holder, not from the bean.
        binding.root.setOnClickListener {
            Router.build("/message/message_detail")
                .withParam("key_conversation_id", bean?.conversationId)
                .withParam("conversation_msg_ext", conversationMsgExt)
                .navigate()
        }
    }
}
