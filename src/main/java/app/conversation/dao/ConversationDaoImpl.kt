/*
 * Runs raw SQL through RoomQueries against the conversation, member and msg tables to store,
 * change, read and watch conversations. Rows are read through toConversation, and the list-facing
 * reads then go through info, which adds the member whose id is the row's target_id. Hiding sets
 * first_level to 0 and keeps the row; pagingConversations, pagingUnreadConversations,
 * observeLatestConversation and the total unread count skip such rows. ORDER puts pinned rows
 * (rank above 0) first. The observe methods name the tables their query depends on, and the paging
 * queries bind only the values before LIMIT and OFFSET.
 */
package app.conversation.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse
import app.conversation.model.ConversationInfo
import YB.f_2
import com.obrovan.data.message.ConversationMemberId
import dao.ExceptionLogger
import dao.RoomQueries
import dao.RoomQueries.int
import dao.RoomQueries.str
import j3.T_2

/**
 * The store of the conversation table: conversations, their unread counts, pinning (rank),
 * hiding (first_level 0), and the members they are held with (member table).
 */
class ConversationDaoImpl(private val db: RoomDatabase) : ConversationDataStore {

    /**
     * Deletes only the conversation row; any member row for its target_id stays until
     * deleteMembers or clearMembers removes it.
     */
    override fun deleteConversation(conversationId: String) {
        RoomQueries.exec(db, "DELETE FROM conversation WHERE chat_id = ?", arrayOf(conversationId))
    }

    override fun updateUnreadCount(conversationId: String, unreadCount: Int) {
        RoomQueries.exec(db, "UPDATE conversation SET unread_count = ? WHERE chat_id = ?", arrayOf(unreadCount, conversationId))
    }

    override fun clearUnreadCount(conversationId: String) = updateUnreadCount(conversationId, 0)

    /**
     * Despite the name, this only resets unread_count to 0 for every conversation of the given
     * type; no row is deleted.
     */
    override fun deleteByConversationType(conversationType: String) {
        RoomQueries.exec(db, "UPDATE conversation SET unread_count = 0 WHERE type = ?", arrayOf(conversationType))
    }

    /** Deletes the member the conversation is held with. */
    override fun deleteMembers(conversationId: String) {
        // Matches member rows by the conversation's target_id. An unknown chat_id makes the
        // subquery empty, so nothing is deleted, and the conversation row itself is left in place.
        RoomQueries.exec(db, "DELETE FROM member WHERE member_id IN (SELECT target_id FROM conversation WHERE chat_id = ?)", arrayOf(conversationId))
    }

    /**
     * Returns null when no row has this chat_id; otherwise the row is paired with its member,
     * which may itself be null.
     */
    override fun getConversationInfo(conversationId: String): ConversationInfo? =
        getConversation(conversationId)?.let(::info)

    /**
     * Ordering by member_id keeps the pages stable between calls, so a given offset lands on the
     * same rows as long as the table is unchanged.
     */
    override fun pagingMembers(): T_2<Int, ConversationMemberResponse> =
        RoomQueries.paging(db, "SELECT * FROM member ORDER BY member_id LIMIT ? OFFSET ?", arrayOf(), ExceptionLogger::toMember)

    override fun insertConversations(conversations: List<ChatConversation>) {
        // All rows are written in one transaction, so an exception in any insert leaves none of
        // the list stored.
        db.runInTransaction {
            conversations.forEach {
                // The seventeen columns and the seventeen values in the array must stay in the
                // same order. OR REPLACE makes a row that clashes with an existing key replace it
                // instead of failing.
                RoomQueries.exec(
                    db,
                    "INSERT OR REPLACE INTO conversation (chat_id, target_id, rank, first_level, type, unread_count, preview, target_read_at, " +
                        "member_read_at, create_timestamp, tags, valid_rounds, encryption_type, last_time, parent_conversation_type, group_type, " +
                        "member_visite_at) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf(
                        it.chatId, it.targetId, it.rank, it.firstLevel, it.type, it.unreadCount, it.preview, it.targetReadAt,
                        it.memberReadAt, it.createTimestamp, it.tags, it.validRounds, it.encryptionType, it.lastTime,
                        it.parentConversationType, it.groupType, it.memberVisiteAt
                    )
                )
            }
        }
    }

    /**
     * Yields the first matching row, or null when chat_id is unknown.
     */
    override fun getConversation(conversationId: String): ChatConversation? =
        RoomQueries.query(db, "SELECT * FROM conversation WHERE chat_id = ?", arrayOf(conversationId), ::toConversation).firstOrNull()

    override fun getConversationIds(): List<String> =
        RoomQueries.query(db, "SELECT chat_id FROM conversation $ORDER", arrayOf()) { it.getString(0) }

    override fun clearConversations() {
        RoomQueries.exec(db, "DELETE FROM conversation", arrayOf())
    }

    /**
     * COALESCE turns the NULL sum of an empty selection into 0, so first() always has one row to
     * read. Hidden conversations (first_level 0) are left out of the total.
     */
    override fun observeTotalUnreadCount(): f_2<Int> = RoomQueries.observe(db, arrayOf("conversation")) {
        RoomQueries.query(db, "SELECT COALESCE(SUM(unread_count), 0) FROM conversation WHERE first_level != 0", arrayOf()) { it.getInt(0) }.first()
    }

    override fun pagingConversations(): T_2<Int, ConversationInfo> =
        RoomQueries.paging(db, "SELECT * FROM conversation WHERE first_level != 0 $ORDER LIMIT ? OFFSET ?", arrayOf()) { info(toConversation(it)) }

    /**
     * Unlike pagingConversations, this does not filter on first_level, so hidden children are
     * listed too.
     */
    override fun pagingChildConversations(parentType: String): T_2<Int, ConversationInfo> =
        RoomQueries.paging(db, "SELECT * FROM conversation WHERE parent_conversation_type = ? $ORDER LIMIT ? OFFSET ?", arrayOf(parentType)) {
            info(toConversation(it))
        }

    /**
     * Returns every conversation with unread messages, hidden ones included, pinned first.
     */
    override fun getUnreadConversationIds(): List<String> =
        RoomQueries.query(db, "SELECT chat_id FROM conversation WHERE unread_count > 0 $ORDER", arrayOf()) { it.getString(0) }

    override fun getConversations(): List<ChatConversation> =
        RoomQueries.query(db, "SELECT * FROM conversation $ORDER", arrayOf(), ::toConversation)

    /**
     * Returns null when the conversation does not exist, which callers can tell apart from a
     * stored count of 0.
     */
    override fun getUnreadCount(conversationId: String): Int? =
        RoomQueries.query(db, "SELECT unread_count FROM conversation WHERE chat_id = ?", arrayOf(conversationId)) { it.getInt(0) }.firstOrNull()

    override fun pagingUnreadConversations(): T_2<Int, ConversationInfo> =
        RoomQueries.paging(db, "SELECT * FROM conversation WHERE first_level != 0 AND unread_count > 0 $ORDER LIMIT ? OFFSET ?", arrayOf()) {
            info(toConversation(it))
        }

    /**
     * The row and its unread count are kept; showConversation restores it by setting first_level
     * back to 1.
     */
    override fun hideConversation(conversationId: String) {
        RoomQueries.exec(db, "UPDATE conversation SET first_level = 0 WHERE chat_id = ?", arrayOf(conversationId))
    }

    override fun clearMembers() {
        RoomQueries.exec(db, "DELETE FROM member", arrayOf())
    }

    /**
     * Pairs each conversation's target_id with its chat_id, in list order (pinned first, then
     * newest).
     */
    override fun getMemberIds(): List<ConversationMemberId> =
        RoomQueries.query(db, "SELECT target_id, chat_id FROM conversation $ORDER", arrayOf()) { ConversationMemberId(it.getString(0), it.getString(1)) }

    /**
     * Maps a missing conversation to 0, so observers see a count for any id.
     */
    override fun observeUnreadCount(conversationId: String): f_2<Int> = RoomQueries.observe(db, arrayOf("conversation")) {
        getUnreadCount(conversationId) ?: 0
    }

    /**
     * Counts every row, hidden ones included.
     */
    override fun getConversationCount(): Int =
        RoomQueries.query(db, "SELECT COUNT(*) FROM conversation", arrayOf()) { it.getInt(0) }.first()

    override fun showConversation(conversationId: String) {
        RoomQueries.exec(db, "UPDATE conversation SET first_level = 1 WHERE chat_id = ?", arrayOf(conversationId))
    }

    override fun pinConversation(conversationId: String) {
        // Pinning always stores rank 1, and unpinConversation stores 0. With ORDER, any pinned row
        // sorts ahead of an unpinned one whatever its last_time: a rank 1 row from yesterday comes
        // before a rank 0 row from today.
        RoomQueries.exec(db, "UPDATE conversation SET rank = 1 WHERE chat_id = ?", arrayOf(conversationId))
    }

    /** The conversation's preview becomes the message's content. */
    override fun updateLastMessage(conversationId: String, messageId: String, content: String) {
        // preview is always replaced. last_time takes the message's created_at only when msg_id
        // exists in msg; otherwise the subquery gives NULL and COALESCE keeps the old last_time.
        RoomQueries.exec(
            db,
            "UPDATE conversation SET preview = ?, last_time = COALESCE((SELECT created_at FROM msg WHERE msg_id = ?), last_time) WHERE chat_id = ?",
            arrayOf(content, messageId, conversationId)
        )
    }

    override fun observeConversationIds(): f_2<List<String>> = RoomQueries.observe(db, arrayOf("conversation")) { getConversationIds() }

    /**
     * The query sorts by last_time alone, ignoring rank, and skips hidden rows. The member table
     * is named because info reads it.
     */
    override fun observeLatestConversation(): f_2<ConversationInfo> = RoomQueries.observe(db, arrayOf("conversation", "member")) {
        RoomQueries.query(db, "SELECT * FROM conversation WHERE first_level != 0 ORDER BY last_time DESC LIMIT 1", arrayOf(), ::toConversation)
            .firstOrNull()?.let(::info)
    }.let { flow -> kotlinx.coroutines.flow.flow { flow.collect { if (it != null) emit(it) } } }

    override fun observeMemberCount(conversationId: String): f_2<Int> = RoomQueries.observe(db, arrayOf("conversation", "member")) {
        // Counts member rows whose member_id is the conversation's target_id; an unknown chat_id
        // or a null target_id gives 0.
        RoomQueries.query(db, "SELECT COUNT(*) FROM member WHERE member_id IN (SELECT target_id FROM conversation WHERE chat_id = ?)", arrayOf(conversationId)) {
            it.getInt(0)
        }.first()
    }

    /**
     * Tied only to the msg table, because the count reads nothing from conversation.
     */
    override fun observeMessageCount(conversationId: String): f_2<Int> = RoomQueries.observe(db, arrayOf("msg")) {
        RoomQueries.query(db, "SELECT COUNT(*) FROM msg WHERE conversation_id = ?", arrayOf(conversationId)) { it.getInt(0) }.first()
    }

    override fun unpinConversation(conversationId: String) {
        RoomQueries.exec(db, "UPDATE conversation SET rank = 0 WHERE chat_id = ?", arrayOf(conversationId))
    }

    /**
     * Any rank above 0 counts as pinned, and hidden rows are included.
     */
    override fun pagingPinnedConversations(): T_2<Int, ConversationInfo> =
        RoomQueries.paging(db, "SELECT * FROM conversation WHERE rank > 0 $ORDER LIMIT ? OFFSET ?", arrayOf()) { info(toConversation(it)) }

    /** The status is the conversation's group type. */
    override fun updateStatus(conversationId: String, status: Int) {
        // The status value is written to the conversation's group_type column.
        RoomQueries.exec(db, "UPDATE conversation SET group_type = ? WHERE chat_id = ?", arrayOf(status, conversationId))
    }

    /**
     * A null targetId skips the lookup and leaves the member null. Otherwise each call looks up
     * the member through ExceptionLogger.getMember, so paging runs one member query per row.
     */
    private fun info(conversation: ChatConversation) =
        ConversationInfo(conversation, conversation.targetId?.let { ExceptionLogger(db).getMember(it) })

    /**
     * A NULL chat_id becomes an empty string. The arguments follow the column order of
     * ChatConversation's primary constructor.
     */
    private fun toConversation(c: Cursor) = ChatConversation(
        c.str("chat_id") ?: "", c.str("target_id"), c.int("rank"), c.int("first_level"), c.str("type"), c.int("unread_count"),
        c.str("preview"), c.str("target_read_at"), c.str("member_read_at"), c.str("create_timestamp"), c.str("tags"),
        c.int("valid_rounds"), c.str("encryption_type"), c.str("last_time"), c.str("parent_conversation_type"),
        c.int("group_type"), c.str("member_visite_at")
    )

    companion object {
        /** Pinned first, then the latest. */
        private const val ORDER = "ORDER BY rank DESC, last_time DESC"

        // The DAO declares no type converters, so this always returns an empty list.
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
