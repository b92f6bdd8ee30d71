/*
 * Opens SayHelloActivity through its router path and checks the greetings list and the read state.
 * An in-memory Room database, allowed on the main thread, is installed on ImServiceHolder before
 * each test, then removed and closed after it. The database holds a conversation g of type
 * ctsayhello and two single chats, c1 and c2, whose parent type is ctsayhello. It also holds an
 * unrelated chat c3. The test expects only c1 and c2 listed and the unread counts of g, c1 and c2
 * cleared, while c3 keeps 4. Only c1 should be reported read to the server.
 */
package com.cynovo.ixradex.feature.message.sayhello

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse
import app.im.ImServiceHolder
import com.obrovan.data.message.db.RealAppDatabase
import com.pelvinix.ixradex.R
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
import testing.waitFor

/** The say-hello entry opens the greetings by its route: they are listed from the store and the unread ones marked read on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SayHelloActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test starts with its own empty database.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, RealAppDatabase::class.java).allowMainThreadQueries().build()

    @Before
    fun setUp() {
        ImServiceHolder.database = db
        // c1 has one unread and c2 none, which is why only c1 is expected in read_chats; c3 has no
        // parent type, so it stays out of the greetings and keeps its 4.
        db.messageDao().insertConversations(listOf(
            ChatConversation(chatId = "g", type = "ctsayhello", unreadCount = 2),
            ChatConversation(chatId = "c1", targetId = "8", firstLevel = 0, type = "single", unreadCount = 1,
                lastTime = "2", parentConversationType = "ctsayhello"),
            ChatConversation(chatId = "c2", targetId = "9", firstLevel = 0, type = "single", lastTime = "1",
                parentConversationType = "ctsayhello"),
            ChatConversation(chatId = "c3", targetId = "10", type = "single", unreadCount = 4)
        ))
        db.conversationDao().insertMembers(listOf(ConversationMemberResponse("8", nickName = "Ann"), ConversationMemberResponse("9", nickName = "Bo")))
        Router.start(app)
    }

    @After
    fun close() {
        // The holder is cleared before close, so nothing later reaches a closed database through
        // it.
        ImServiceHolder.database = null
        db.close()
    }

    @Test
    fun listsTheGreetingsAndMarksTheNewOnesRead() {
        Router.build("/message/say_hello").withParam("conversation_id", "g").navigate()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SayHelloActivity::class.java.name, started.component?.className)

        val controller = Robolectric.buildActivity(SayHelloActivity::class.java, started).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.sayHelloList)!!
        // Reads the counts in the fixed order g, c1, c2, c3 so they can be compared to a list.
        val unread = { listOf("g", "c1", "c2", "c3").map { db.messageDao().getUnreadCount(it) } }
        // Waits on the list and the store together, since the counts may be cleared after the rows
        // render.
        waitFor { list.adapter?.itemCount == 2 && unread() == listOf(0, 0, 0, 4) }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The expected order, member 8 before member 9, matches c1's lastTime of 2 being above
        // c2's lastTime of 1.
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.greetingNickname)!!.text.toString() }
        assertEquals(listOf("Ann", "Bo"), names)
        assertEquals(setOf("c1"), server.table("read_chats").keys)
        assertEquals(listOf(0, 0, 0, 4), unread())
        // This controller is not closed by use, so the activity is driven to destroy explicitly.
        controller.pause().stop().destroy()
    }
}
