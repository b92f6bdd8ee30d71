/*
 * Tells DiffUtil how to match and compare SayHelloBean items in the conversation list. Items are
 * matched by conversationId alone. A matched pair counts as unchanged only when all seven compared
 * fields agree, and memberStatus is not among them.
 */
package app.conversation3

import androidx.recyclerview.widget.DiffUtil
import chat.greeting.SayHelloBean
import app.core.getLogger

object ConversationDiffCallback : DiffUtil.ItemCallback<SayHelloBean>() {

    private val TAG = ConversationDiffCallback::class.java.simpleName

    override fun areContentsTheSame(oldItem: SayHelloBean, newItem: SayHelloBean): Boolean {
        val nicknameSame = oldItem.nickname == newItem.nickname
        val previewSame = oldItem.preview == newItem.preview
        val lastTimeSame = oldItem.lastTime == newItem.lastTime
        val unreadSame = oldItem.unread == newItem.unread
        val avatarSame = oldItem.avatarUrl == newItem.avatarUrl
        // Tag lists are compared by hash code only, with a null list counted as 0, so two lists
        // with equal hashes count as unchanged.
        val userTagsSame = (oldItem.userTags?.hashCode() ?: 0) == (newItem.userTags?.hashCode() ?: 0)
        val tagsSame = (oldItem.conversationTags?.hashCode() ?: 0) == (newItem.conversationTags?.hashCode() ?: 0)

        // The log line reports only the five scalar comparisons, not the two tag checks.
        getLogger().logDebug(TAG, "areContentsTheSame :: nickname: $nicknameSame preview: $previewSame time: $lastTimeSame unreadCount: $unreadSame avatar: $avatarSame")

        return nicknameSame && previewSame && lastTimeSame && unreadSame && avatarSame
                && userTagsSame && tagsSame
    }

    override fun areItemsTheSame(oldItem: SayHelloBean, newItem: SayHelloBean): Boolean {
        getLogger().logDebug(TAG, "areItemsTheSame :: old item: ${oldItem.conversationId} new item: ${newItem.conversationId}")
        return oldItem.conversationId == newItem.conversationId
    }

}
