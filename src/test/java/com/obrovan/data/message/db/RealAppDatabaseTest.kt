/*
 * Runs RealAppDatabase in memory with main-thread queries allowed, so every DAO call runs directly
 * on the test thread. JUnit makes a new test instance for each method, so each test gets a fresh
 * database, which close shuts after it. messageDao covers conversation order, pinning, hiding and
 * unread counts. giftDao covers storing, updating, deleting and paging messages. conversationDao
 * covers members and their markers.
 */
package com.obrovan.data.message.db

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse
import com.obrovan.data.message.bean.response.UserMarker
import entity.ChatMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealAppDatabaseTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RealAppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * The target is "m-" plus the id, so conversation("a", ...) points at member "m-a". lastTime
     * is a string, and it sets the order of the lists.
     */
    private fun conversation(id: String, unread: Int, lastTime: String) =
        ChatConversation(chatId = id, targetId = "m-$id", unreadCount = unread, lastTime = lastTime)

    @Test
    fun storesConversationsMessagesAndUnreadCounts() = runBlocking {
        val conversations = db.messageDao()
        conversations.insertConversations(listOf(conversation("a", 2, "1"), conversation("b", 3, "2")))
        db.conversationDao().insertMembers(listOf(ConversationMemberResponse("m-a", nickName = "Ann")))
        // Two messages in conversation a: the first from m-a and the second from me, created at
        // "10" and "11".
        db.giftDao().setIds(listOf(ChatMessage("1", "m-a", "a", "text", "hi", createAt = "10"), ChatMessage("2", "me", "a", "text", "yo", createAt = "11")))

        // b was inserted with lastTime "2" and a with "1", and b comes first, so ids are listed by
        // latest lastTime first.
        assertEquals(listOf("b", "a"), conversations.getConversationIds())
        // The member row stored for m-a is joined onto conversation a through that conversation's
        // targetId.
        assertEquals("Ann", conversations.getConversationInfo("a")?.member?.nickName)
        assertEquals(listOf("1", "2"), db.giftDao().getIds("a"))
        // The total unread count is the sum over all conversations: 2 + 3 = 5.
        assertEquals(5, conversations.observeTotalUnreadCount().first())

        conversations.clearUnreadCount("a")
        assertEquals(0, conversations.getUnreadCount("a"))
        assertEquals(listOf("b"), conversations.getUnreadConversationIds())
        // An unknown conversation gives null, not 0.
        assertNull(conversations.getUnreadCount("missing"))
    }

    @Test
    fun hiddenConversationsLeaveTheListAndTheTotalUntilShown() = runBlocking {
        val conversations = db.messageDao()
        conversations.insertConversations(listOf(conversation("a", 2, "1"), conversation("b", 3, "2")))
        conversations.hideConversation("b")
        // Hidden b is missing from the first page, loaded with a null key and size 10. Its 3
        // unread also leave the total, which drops to 2; showing b again brings the total back to
        // 5.
        assertEquals(listOf("a"), conversations.pagingConversations().load(null, 10).map { it.conversation.chatId })
        assertEquals(2, conversations.observeTotalUnreadCount().first())
        conversations.showConversation("b")
        assertEquals(5, conversations.observeTotalUnreadCount().first())
    }

    @Test
    fun pinnedConversationsComeFirst() {
        val conversations = db.messageDao()
        conversations.insertConversations(listOf(conversation("a", 0, "1"), conversation("b", 0, "2")))
        conversations.pinConversation("a")
        // Pinning puts a ahead of b even though b has the later lastTime. Unpinning restores the
        // lastTime order.
        assertEquals(listOf("a", "b"), conversations.getConversationIds())
        conversations.unpinConversation("a")
        assertEquals(listOf("b", "a"), conversations.getConversationIds())
    }

    @Test
    fun deletesMessagesAndConversations() {
        val messages = db.giftDao()
        messages.setIds(listOf(ChatMessage("1", conversationId = "a", createAt = "1"), ChatMessage("2", conversationId = "a", createAt = "2"),
            ChatMessage("3", conversationId = "a", createAt = "3")))
        messages.deleteMessage("1")
        messages.deleteMessages(listOf("3"))
        // deleteMessage removes 1 and deleteMessages removes 3, so only 2 is left in conversation
        // a.
        assertEquals(listOf("2"), messages.getIds("a"))

        db.messageDao().insertConversations(listOf(conversation("a", 1, "1")))
        db.messageDao().deleteConversation("a")
        assertNull(db.messageDao().getConversation("a"))
        // With its only conversation deleted, the conversation count is 0.
        assertEquals(0, db.messageDao().getConversationCount())
    }

    @Test
    fun messageUpdatesKeepTheOtherColumns() {
        val messages = db.giftDao()
        val tips = listOf(com.obrovan.data.message.bean.response.MsgAward())
        messages.insertMessage(ChatMessage("1", conversationId = "a", content = "old", msgStatus = 4, msgTips = tips))
        // A null status with new content changes only the content. The stored status 4 and the
        // single tip are kept.
        messages.updateStatus("1", null, "new")
        val stored = messages.getMessage("1")!!
        assertEquals("new", stored.content)
        assertEquals(4, stored.msgStatus)
        assertEquals(1, stored.msgTips?.size)
    }

    @Test
    fun swipeMessagesAreThoseBeforeTheLastOneSeen() {
        val messages = db.giftDao()
        messages.setIds((1..4).map { ChatMessage("$it", conversationId = "a", createAt = "$it") })
        // An empty last id returns the newest messages first, capped at 2, so 4 then 3. With last
        // id 3 only the older messages come back, newest first. The limit of 5 yields just the two
        // that exist.
        assertEquals(listOf("4", "3"), messages.getSwipeMessages("a", "", 2).map { it.msg_id })
        assertEquals(listOf("2", "1"), messages.getSwipeMessages("a", "3", 5).map { it.msg_id })
    }

    @Test
    fun memberMarkersRoundTrip() {
        val members = db.conversationDao()
        members.insertMembers(listOf(ConversationMemberResponse("m")))
        // The medal id written in the marker list for member m is read back from that member's
        // row.
        members.updateMemberMarkers("a", "m", 1, "", listOf(UserMarker().apply { medalId = "7" }))
        assertEquals("7", members.getMember("m")?.userMarkers?.single()?.medalId)
    }
}
