/*
 * Builds a NotificationViewHolder in a bare FrameLayout and binds the same notification row twice.
 * The first bind checks the name, the last message and the unread badge text; the second checks
 * that a zero unread count hides the badge.
 */
package app.holder

import android.view.View
import android.widget.FrameLayout
import conversation.ui.ConversationUIBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationViewHolderTest {

    /**
     * Only unreadCount changes between binds, so the name and content checks hold whichever count
     * is bound.
     */
    private fun bean(unread: Int) = ConversationUIBean(
        conversationId = "c1", memberId = "", memberName = "Notifications", memberAvatar = "",
        lastMessage = "Ayu liked your post", lastMessageTime = "12:30", unreadCount = unread,
        conversationType = "ctnotification", roomId = "", liveId = "", recomId = ""
    )

    @Test
    fun theRowShowsTheConversationAndItsUnreadBadgeOnlyWhileSomethingIsUnread() {
        val holder = NotificationViewHolder.create(FrameLayout(RuntimeEnvironment.getApplication()), null)

        holder.bind(bean(120))
        assertEquals("Notifications", holder.binding.nameView.text.toString())
        assertEquals("Ayu liked your post", holder.binding.contentView.text.toString())
        // An unread count of 120 is not shown as the number: the badge reads 99+.
        assertEquals("99+", holder.binding.badgeView.text.toString())
        assertEquals(View.VISIBLE, holder.binding.badgeView.visibility)

        holder.bind(bean(0))
        // Binding the same holder again with zero must hide the badge that the previous bind
        // showed.
        assertEquals(View.GONE, holder.binding.badgeView.visibility)
    }
}
