/*
 * Backs ConversationActions with an in-memory Room database placed in ImServiceHolder. It checks
 * that unread counts are reset for one conversation by id and for every conversation of one type.
 * Main-thread queries are allowed, so the test can call the DAO and the actions directly. close
 * removes the shared database from the holder before closing it.
 */
package app.conversation2

import androidx.room.Room
import app.conversation.entity.ChatConversation
import app.im.ImServiceHolder
import com.obrovan.data.message.db.RealAppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConversationActionsTest {
    /**
     * Each test instance builds its own in-memory database, so no rows carry over between tests.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }

    @After
    fun close() {
        ImServiceHolder.database = null
        db.close()
    }

    @Test
    fun resetsUnreadCountsByIdAndByType() {
        db.messageDao().insertConversations(listOf(
            ChatConversation(chatId = "a", type = "ctfollowsandfans", unreadCount = 2),
            ChatConversation(chatId = "b", type = "ctfollowsandfans", unreadCount = 3),
            ChatConversation(chatId = "c", type = "single", unreadCount = 4),
            ChatConversation(chatId = "d", type = "single", unreadCount = 5)
        ))

        ConversationActions.clearConversationById("c")
        // Only "c" drops to 0; the other three keep their counts.
        assertEquals(listOf(2, 3, 0, 5), listOf("a", "b", "c", "d").map { db.messageDao().getUnreadCount(it) })

        ConversationActions.clearConversationsByType("ctfollowsandfans")
        // Resetting by type clears "a" and "b". "c" stays at 0, and "d", of type "single", keeps
        // 5.
        assertEquals(listOf(0, 0, 0, 5), listOf("a", "b", "c", "d").map { db.messageDao().getUnreadCount(it) })
    }
}
