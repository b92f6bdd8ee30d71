package binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import conversation.ui.ConversationUIBean

/**
 * Fills the views that every conversation row shares: name, avatar, last message time and text,
 * and the unread badge, which is hidden while nothing is unread.
 */
object ConversationViewBinder {
    fun bindBasic(
        bean: ConversationUIBean?,
        nameView: TextView,
        avatarView: ImageView? = null,
        timeView: TextView? = null,
        contentView: TextView? = null,
        badgeView: TextView? = null
    ) {
        nameView.text = bean?.memberName
        avatarView?.let { ImageLoader.loadUrl(it, bean?.memberAvatar) }
        timeView?.text = bean?.lastMessageTime
        contentView?.text = bean?.lastMessage
        val unread = bean?.unreadCount ?: 0
        badgeView?.visibility = if (unread > 0) View.VISIBLE else View.GONE
        badgeView?.text = if (unread > 99) "99+" else unread.toString()
    }
}
