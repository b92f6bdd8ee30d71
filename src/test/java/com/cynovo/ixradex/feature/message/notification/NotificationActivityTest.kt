/*
 * Checks that the conversation-list row for notifications leads to NotificationActivity, and that
 * the screen shows the server's notifications in order. setUp seeds a member and a two-item
 * notification list stored under key 7, then starts the router. The test binds a holder to a bean
 * whose conversation type is notification, clicks its root, and reads the started intent from the
 * shadow application. The screen is built from that intent and polled until its list holds two
 * items.
 */
package com.cynovo.ixradex.feature.message.notification

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.holder.NotificationViewHolder
import com.pelvinix.ixradex.R
import conversation.ui.ConversationUIBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import router.Router
import testing.StubSession

/** The notification row of the conversation list opens the notification screen, which lists the server's notifications. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Member 8 is the sender of both notifications, so the screen has a member to resolve for
        // each row.
        server.table("members")["8"] = mapOf("nickname" to "Eight")
        // Stored newest first (now before 1h); the final assertion expects this same order, so the
        // screen must not reorder them.
        server.table("notifications")["7"] = listOf(
            mapOf("id" to "n2", "member_id" to "8", "preview" to "liked your moment", "notify_at" to "now", "moment_detail" to mapOf("id" to "m1")),
            mapOf("id" to "n1", "member_id" to "8", "preview" to "commented: hi", "notify_at" to "1h", "moment_detail" to mapOf("id" to "m1", "reply_id" to "c1"))
        )
        Router.start(app)
    }

    @Test
    fun notificationRowOpensTheNotificationList() {
        // A bare FrameLayout serves as the parent; the second factory argument is passed as null.
        val row = NotificationViewHolder.create(FrameLayout(app), null)
        row.bind(ConversationUIBean(conversationId = "notification", memberId = "", memberName = "Notifications", memberAvatar = "",
            lastMessage = "", lastMessageTime = "", unreadCount = 0, conversationType = "notification", roomId = "", liveId = "", recomId = ""))
        row.binding.root.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, started.component?.className)

        // use closes the controller when the block ends, including when an assertion throws.
        Robolectric.buildActivity(NotificationActivity::class.java, started).setup().use { host ->
            val screen = host.get()
            val list = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
            // Polls for up to ten seconds, draining the main looper each round so callbacks posted
            // by the load can run; on timeout the assertions below fail instead of hanging.
            val end = System.currentTimeMillis() + 10_000
            while ((list.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            // Layout is needed so childCount reflects bound rows for the text read that follows.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            val texts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.content)!!.text.toString() }
            assertEquals(listOf("liked your moment", "commented: hi"), texts)
        }
    }
}
