/*
 * Runs the MessageSyncer from the global Koin context twice against an in-memory Room database
 * shared through ImServiceHolder, adding a server message between the runs. Each run blocks on a
 * latch released by the syncEnd callback in SyncMsgRequest. After each run the test reads the
 * message, the conversation's unread count and the sender's member row back from the DAOs.
 */
package app.message.repo2

import androidx.room.Room
import app.im.ImServiceHolder
import com.obrovan.data.message.bean.request.SyncMsgRequest
import com.obrovan.data.message.db.RealAppDatabase
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.StubSession

/** A message the server holds is synced into the message store with its conversation and member. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SyncMessageRepoImpTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server
    /**
     * Published to ImServiceHolder on construction, before any sync runs, so the syncer writes
     * into this database.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }

    @Before
    fun setUp() {
        // Sender 8's profile, which the sync stores as the member row.
        server.table("members")["8"] = mapOf("nick_name" to "Eight")
    }

    @After
    fun tearDown() {
        ImServiceHolder.database = null
        db.close()
    }

    /**
     * Waits up to 10 s for syncEnd; a sync that never ends fails with the given message instead of
     * hanging.
     */
    private fun sync(syncer: MessageSyncer) {
        val done = CountDownLatch(1)
        syncer.syncMessage(SyncMsgRequest(syncEnd = { done.countDown() }), "test")
        assertTrue("the sync did not end", done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun syncsTheServersMessagesIntoTheStore() {
        // A text message from member 8 to member 7 in conversation c9.
        server.table("msgs")["101"] = mapOf("id" to "101", "chat_id" to "c9", "member_id" to "8", "receiver_id" to "7",
            "msg_type" to "Text", "content" to "hello", "created_at" to "1700000000000")
        val syncer = GlobalContext.get().get<MessageSyncer>()

        sync(syncer)
        assertEquals("hello", db.giftDao().getMessage("101")?.content)
        // One incoming message gives the conversation an unread count of 1.
        assertEquals(1, db.messageDao().getConversation("c9")?.unreadCount)
        assertEquals("Eight", db.conversationDao().getMember("8")?.nickName)

        // The next sync asks only for what came after the newest stored message.
        server.table("msgs")["102"] = mapOf("id" to "102", "chat_id" to "c9", "member_id" to "8", "receiver_id" to "7",
            "msg_type" to "Text", "content" to "again", "created_at" to "1700000001000")
        sync(syncer)
        assertEquals("again", db.giftDao().getMessage("102")?.content)
        // The second message raises the unread count to 2, so message 101 was not counted a second
        // time.
        assertEquals(2, db.messageDao().getConversation("c9")?.unreadCount)
    }
}
