/*
 * Runs ConversationViewModel over a real ConversationRepoImp, backed by an in-memory Room database
 * and the stub server from StubSession. Rows are inserted into Room and getConversation(0) is
 * called. The test then waits for a Success state, feeds its PagingData to a bare
 * PagingDataPresenter and checks the snapshot items. Finally it calls clearAllUnreadFirstChat and
 * checks that both the server's read_chats table and the local unread ids change. The database is
 * placed in ImServiceHolder.database when the test instance is built, and is removed and closed
 * afterwards.
 */
package conversation

import android.os.Looper
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.room.Room
import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse
import app.im.ImServiceHolder
import app.message.datasource.ConversationApi
import app.message.datasource.LocalDataSourceImpl
import app.message.datasource.ServerDataSourceImpl
import app.share.program.ConversationRepoImp
import com.obrovan.data.message.db.RealAppDatabase
import conversation.ui.ConversationState
import conversation.ui.ConversationUIBean
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class ConversationViewModelTest {
    /**
     * The StubSession rule supplies the stub server that receives the read requests.
     */
    @get:Rule
    val session = StubSession(koin = false, member = null)
    private val server = session.server
    /**
     * allowMainThreadQueries lets the test insert and query rows directly from its own thread. The
     * database is also set as the global ImServiceHolder.database.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }

    @After
    fun tearDown() {
        // The holder is cleared before the database closes, so no later test finds a closed
        // database in it.
        ImServiceHolder.database = null
        db.close()
    }

    /**
     * Tries up to 300 times. Each try idles the main looper, returns the first non-null value, or
     * sleeps 10 ms. That gives roughly 3 s before failing with `what`.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError(what)
    }

    @Test
    fun listsTheStoredConversationsAndClearsTheirUnreadCounts() {
        // lastTime is the current time, so the item's time text comes out as "Just now".
        val now = System.currentTimeMillis().toString()
        // c1 has a type, 2 unread and markup in its preview. c2 has no type, but it still counts
        // toward the unread conversations that are cleared later.
        db.messageDao().insertConversations(listOf(
            ChatConversation(chatId = "c1", targetId = "m1", type = "ctnormal", unreadCount = 2, preview = "<b>Hi</b> there", lastTime = now),
            ChatConversation(chatId = "c2", targetId = "m2", unreadCount = 1, lastTime = now)
        ))
        // The nickname of member m1 becomes c1's memberName.
        db.conversationDao().insertMembers(listOf(ConversationMemberResponse("m1", nickName = "Ann")))
        val viewModel = ConversationViewModel(
            ConversationRepoImp(LocalDataSourceImpl(), ServerDataSourceImpl(ApiClient.create(ConversationApi::class.java)))
        )

        viewModel.getConversation(0)
        val page = await("no conversation page") {
            ((viewModel.conversationStateFlow as StateFlow<ConversationState>).value as? ConversationState.Success)?.data
        }
        // The page is shown the way a list adapter shows it, off the main thread, which the test idles.
        val presenter = object : PagingDataPresenter<ConversationUIBean>(Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<ConversationUIBean>) {}
        }
        // Collection runs on IO so the test thread stays free to idle the main looper inside
        // await.
        val job = CoroutineScope(Dispatchers.IO).launch { presenter.collectFrom(page) }
        val items = await("the page showed nothing") { presenter.snapshot().items.takeIf { it.isNotEmpty() } }
        // collectFrom does not return while the page is live, so it is cancelled once items have
        // arrived.
        job.cancel()
        // A conversation without a type is not listed.
        assertEquals(listOf("c1"), items.map { it.conversationId })
        assertEquals("Ann", items[0].memberName)
        assertEquals("Hi there", items[0].lastMessage)
        assertEquals("Just now", items[0].lastMessageTime)
        assertEquals(2, items[0].unreadCount)

        viewModel.clearAllUnreadFirstChat()
        // Both ids must reach the server, including c2, which the list never showed.
        await("the unread conversations were not cleared") { server.table("read_chats").keys.takeIf { it.size == 2 } }
        assertEquals(setOf("c1", "c2"), server.table("read_chats").keys)
        // The local store must also end up with no unread conversation ids.
        await("the store still counts unread messages") { db.messageDao().getUnreadConversationIds().takeIf { it.isEmpty() } }
    }
}
