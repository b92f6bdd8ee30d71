/*
 * Builds an in-memory Room database and publishes it through ImServiceHolder.database for
 * LocalDataSourceImpl to use. The test seeds three conversations and one member, pages through
 * them two at a time, and then checks the cached ids before and after clearCache.
 */
package app.message.datasource

import androidx.paging.PagingSource
import androidx.room.Room
import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse
import app.im.ImServiceHolder
import com.obrovan.data.message.db.RealAppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalDataSourceImplTest {
    /**
     * Main-thread queries are allowed so that DAO calls made from the test thread are not
     * rejected.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }

    /**
     * Clears the holder before closing so no later code reaches a closed database.
     */
    @After
    fun close() {
        ImServiceHolder.database = null
        db.close()
    }

    @Test
    fun pagesStoredConversationsAndClearsUnread() = runBlocking {
        db.messageDao().insertConversations((1..3).map {
            // c1 to c3 get unread counts 0, 1 and 2 and lastTime 1 to 3, so c3 is the newest and
            // only c2 and c3 have unread messages.
            ChatConversation(chatId = "c$it", targetId = "m$it", unreadCount = it - 1, lastTime = "$it")
        })
        db.conversationDao().insertMembers(listOf(ConversationMemberResponse("m3", nickName = "Ann")))
        val source = LocalDataSourceImpl()

        // A refresh with a load size of 2 returns the two newest, c3 then c2, with c3 joined to
        // member m3's nickname.
        val first = source.getBannerData(0).load(PagingSource.LoadParams.Refresh(null, 2, false))
            as PagingSource.LoadResult.Page
        assertEquals(listOf("c3", "c2"), first.data.map { it.conversation.chatId })
        assertEquals("Ann", first.data[0].member?.nickName)
        // Appending from nextKey returns the remaining c1, and a null nextKey marks the end.
        val last = source.getBannerData(0).load(PagingSource.LoadParams.Append(first.nextKey!!, 2, false))
            as PagingSource.LoadResult.Page
        assertEquals(listOf("c1"), last.data.map { it.conversation.chatId })
        assertNull(last.nextKey)

        // The cached ids are the two conversations that have unread messages.
        assertEquals(setOf("c2", "c3"), source.getCachedIds().toSet())
        source.clearCache()
        assertEquals(emptyList<String>(), source.getCachedIds())
    }
}
