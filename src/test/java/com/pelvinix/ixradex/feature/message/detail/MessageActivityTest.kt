package com.pelvinix.ixradex.feature.message.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.chat.ui.ConversationAdapter
import app.im.ImServiceHolder
import chat.ChatModule
import com.obrovan.data.message.db.RealAppDatabase
import com.pelvinix.ixradex.feature.message.detail.view.MessageInputView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import router.Router
import org.junit.Rule
import testing.StubSession

/** The chat, opened on a conversation as its route starts it, gets its top bar, message list and input through MessageDetailModule's routes; it lists the conversation's messages and sends a typed text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val session = StubSession()
    private val server = session.server
    private val db = Room.inMemoryDatabaseBuilder(app, RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }

    @Before
    fun setUp() {
        Router.start(app)
        ChatModule.initialize(app) {}
    }

    @After
    fun tearDown() {
        ChatModule.logout(null)
        ImServiceHolder.database = null
        db.close()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun opensTheChatWithItsListAndInput() {
        val (activity, list) = openChatWithErin()
        val main = activity.supportFragmentManager.findFragmentByTag("MessageFragment")!!
        // MessageDetailModule's routes give the main fragment its top bar, message list and input.
        assertEquals(
            listOf("MessageTopFragment", "MessageListFragment", "MessageBottomFragment"),
            listOf("MessageTopFragment", "MessageListFragment", "MessageBottomFragment")
                .filter { main.childFragmentManager.findFragmentByTag(it)?.view != null }
        )
        assertEquals(1, views(activity.window.decorView).filterIsInstance<MessageInputView>().size)
        // Above the messages, the member's card.
        await("the member's card is not shown") { texts(list).contains("Tea and hiking") }
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Opens the chat c9 of member 8, who sent "hello from erin" to the signed-in member 7; its list once it shows the message. */
    private fun openChatWithErin(): Pair<MessageActivity, RecyclerView> {
        server.table("members")["8"] = mapOf("nick_name" to "Erin", "nickname" to "Erin", "info" to "Tea and hiking")
        server.table("msgs")["101"] = mapOf("id" to "101", "chat_id" to "c9", "member_id" to "8", "receiver_id" to "7",
            "msg_type" to "Text", "content" to """{"content":"hello from erin"}""", "created_at" to "1700000000000")
        // The extras MessageRouteHandler.startConversation gives the chat.
        val intent = Intent(app, MessageActivity::class.java).putExtra("key_conversation_id", "c9").putExtra("key_sync", true)
        val activity = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is ConversationAdapter }
        await("the chat does not list the member's message") { texts(list).contains("hello from erin") }
        return activity to list
    }

    @Test
    fun showsTheHelloBubblesAndCpSeatTheServerHolds() {
        server.table("hello_phrases")["1"] = mapOf("content" to "Nice to meet you", "type" to 1)
        server.table("cp_seats")["8:7"] = mapOf("friend_fire_id" to 31, "friend_level_h5_url" to "h5/friend_level")
        val (activity, _) = openChatWithErin()
        // The bottom's bubbles offer the server's hello phrases.
        val bubbles = activity.supportFragmentManager.findFragmentByTag("MessageFragment")!!
            .childFragmentManager.findFragmentByTag("MessageBottomFragment")!!.requireView()
        await("the hello bubbles are not shown") { texts(bubbles).contains("Nice to meet you") }
        // The pair's CP seat shows its effect.
        await("the CP seat is not shown") {
            views(activity.window.decorView).any { it.contentDescription?.startsWith("私聊好友座") == true && it.isShown }
        }
    }

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun sendsATypedTextToTheMember() {
        val (activity, list) = openChatWithErin()
        val input = views(activity.window.decorView).filterIsInstance<MessageInputView>().single()
        input.getEditView().setText("hi erin")
        input.getBtnSendView().performClick()

        await("the sent text is not listed") { texts(list).contains("hi erin") }
        await("the server did not get the text") {
            server.table("msgs").values.any { (it as Map<*, *>)["content"] == """{"content":"hi erin"}""" && it["receiver_id"] == "8" && it["chat_id"] == "c9" }
        }
    }
}
