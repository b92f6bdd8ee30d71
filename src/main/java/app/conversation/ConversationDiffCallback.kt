/*
 * Tells the paging adapter how conversation entries change. Identity is decided by conversationId
 * alone. Content equality is decided by comparing a fixed set of displayed fields. A field outside
 * that set can change without the row being rebound, as long as the id stays the same.
 */
package app.conversation

import app.chat.ConversationLogger
import androidx.recyclerview.widget.DiffUtil
import conversation.ui.ConversationUIBean

object ConversationDiffCallback : DiffUtil.ItemCallback<ConversationUIBean>() {
    private val tag = ConversationDiffCallback::class.java.simpleName

    override fun areItemsTheSame(
        oldItem: ConversationUIBean,
        newItem: ConversationUIBean
    ): Boolean {
        ConversationLogger.logger()
            .logDebug(tag, "areItemsTheSame :: old item: ${oldItem.conversationId} new item: ${newItem.conversationId}")
        // Two items with the same id count as the same row even if their type flags differ.
        // areContentsTheSame then decides whether to rebind.
        return oldItem.conversationId == newItem.conversationId // conversation id
    }

    /* check content only when items are same */
    override fun areContentsTheSame(
        oldItem: ConversationUIBean,
        newItem: ConversationUIBean
    ): Boolean {
        // All comparisons are computed before returning, so the log line below can report each
        // result.
        val samePropNickname = oldItem.memberName == newItem.memberName
        val samePropPreview = oldItem.lastMessage == newItem.lastMessage
        val samePropTime = oldItem.lastMessageTime == newItem.lastMessageTime
        val samePropUnRead = oldItem.unreadCount == newItem.unreadCount
        val samePropAvatar = oldItem.memberAvatar == newItem.memberAvatar
        val samePropOnline = oldItem.online == newItem.online
        val samePropLiveStatus = oldItem.liveStatus == newItem.liveStatus
        val samePropRank = oldItem.rank == newItem.rank
        val samePropStatus = oldItem.mode == newItem.mode
        // These collections are compared through their hash codes rather than equals. Two values
        // whose hash codes are equal count as unchanged.
        val samePropSayHelloAvatar = oldItem.sayHelloAvatars.hashCode() == newItem.sayHelloAvatars.hashCode()
        val samePropUserTags = oldItem.userTags.hashCode() == newItem.userTags.hashCode()
        val samePropRecomId = oldItem.recomId == newItem.recomId
        val samePropTags = oldItem.conversationTags.hashCode() == newItem.conversationTags.hashCode()
        // Logged at info level on every content check, which during paging can happen once per
        // visible item on each update.
        ConversationLogger.logger()
            .logInfo(tag, "areContentsTheSame :: nickname: $samePropNickname preview: $samePropPreview time: $samePropTime unreadCount: $samePropUnRead " +
                    "avatar: $samePropAvatar online: $samePropOnline liveStatue: $samePropLiveStatus rank: $samePropRank  status: $samePropStatus" +
                    "  sayHelloAvatar: $samePropSayHelloAvatar userTags: $samePropUserTags, recomId: $samePropRecomId")
        // Every field must match. A single difference makes the adapter rebind that row with the
        // new item.
        return samePropNickname && samePropPreview && samePropTime && samePropUnRead && samePropAvatar && samePropOnline
                && samePropLiveStatus && samePropRank && samePropStatus && samePropSayHelloAvatar && samePropUserTags && samePropRecomId && samePropTags
    }

}
