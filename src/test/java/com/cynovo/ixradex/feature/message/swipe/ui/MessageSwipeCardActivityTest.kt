/*
 * Opens the say-hello swipe cards by route and checks that a card shows the greeting member and
 * that a like sends a greeting. The in-memory database goes onto ImServiceHolder as soon as the
 * test instance is made, and ChatModule is initialised after the router. tearDown logs out, clears
 * the holder and closes the database. The test seeds a single chat with member 8, one text message
 * from 8, and one greeting text on the server. It waits for one card, lays it out and collects
 * every TextView text, then clicks the like icon. Finally it waits for the greeting message and
 * for the card's removal.
 */
package com.cynovo.ixradex.feature.message.swipe.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.conversation.entity.ChatConversation
import app.im.ImServiceHolder
import chat.ChatModule
import com.obrovan.data.message.db.RealAppDatabase
import com.pelvinix.ixradex.R
import entity.ChatMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router
import testing.StubSession
import java.time.Duration

/** The say-hello cards open by their route, show the member who greeted with the greeting, and a like sends the chosen greeting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageSwipeCardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val session = StubSession()
    private val server = session.server
    /**
     * Installed in the initializer rather than in setUp, so the holder is already set when the
     * router and ChatModule start.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }

    @Before
    fun setUp() {
        Router.start(app)
        ChatModule.initialize(app) {}
    }

    @After
    fun tearDown() {
        // Logs out first, while the holder still points at the open database.
        ChatModule.logout(null)
        ImServiceHolder.database = null
        db.close()
    }

    /**
     * Depth-first walk returning the view itself and then every descendant in child order; a view
     * that is not a group yields a one-element list.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Fails with the given message after 20 seconds, and moves the main looper's clock 20 ms per
     * round so delayed posts fire as well.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheGreetingMemberAndALikeSendsTheGreeting() {
        server.table("members")["8"] = mapOf("nickname" to "Erin", "age" to 24, "sex" to 0, "online" to 1)
        server.table("greetings")["1"] = "Nice to meet you"
        db.messageDao().insertConversations(listOf(ChatConversation(chatId = "c8", targetId = "8", type = "single")))
        // The message body is JSON with a content field; that content text is what the card is
        // expected to show.
        db.giftDao().insertMessage(ChatMessage("101", "8", "c8", "Text", """{"content":"hello from erin"}""", "0", "1700000000000"))

        Router.route("/message/message_swipe_card").navigate()
        val started = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(MessageSwipeCardActivity::class.java, started).setup()
        try {
            val page = controller.get()
            val list = page.findViewById<RecyclerView>(R.id.recyclerView)!!
            await("no card is shown") { (list.adapter?.itemCount ?: 0) == 1 }
            // Exact 1080 by 1600 specs give the card a real size, which unspecified measure(0, 0)
            // specs would not.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1600)
            val texts = views(list).filterIsInstance<TextView>().map { it.text.toString() }
            // The two checks sit in one list so that a failure shows which of the texts is
            // missing.
            assertEquals(listOf(true, true), listOf("Erin" in texts, "hello from erin" in texts))

            page.findViewById<View>(R.id.roomIconImage4)!!.performClick()
            await("the like did not send the greeting") {
                // The like must send the server's greeting, not the member's message, to receiver
                // 8, in the same JSON content form.
                server.table("msgs").values.any { (it as Map<*, *>)["content"] == """{"content":"Nice to meet you"}""" && it["receiver_id"] == "8" }
            }
            await("the card was not taken off") { list.adapter?.itemCount == 0 }
        } finally {
            controller.destroy()
        }
    }
}
