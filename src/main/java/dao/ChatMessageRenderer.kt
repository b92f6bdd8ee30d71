/*
 * Reads and writes chat messages in the msg table through RoomQueries, mapping rows to ChatMessage
 * by column name. The msg_tips award list is stored as a JSON string and parsed back on read. Id
 * lists and pending sends come oldest first, while swipe pages and paged details come newest
 * first. Batch inserts and deletes run in one transaction, with each item going through the
 * single-row method. Paged details pair each message with its member row, read through
 * ExceptionLogger.
 */
package dao

import android.database.Cursor
import androidx.room.RoomDatabase
import app.conversation.dao.SwipeStore
import app.conversation.model.ConversationDetail
import app.conversation.model.PendingMessage
import app.conversation.model.RankItem
import com.google.gson.reflect.TypeToken
import com.obrovan.data.message.MsgSwipMessage
import com.obrovan.data.message.bean.response.MsgAward
import dao.RoomQueries.int
import dao.RoomQueries.str
import entity.ChatMessage
import j3.T_2
import json.JsonParser

/** The store of the msg table (messages); msg_tips is kept as JSON. */
class ChatMessageRenderer(private val db: RoomDatabase) : SwipeStore {

    /**
     * Ids of one conversation, oldest first. An unknown conversation gives an empty list.
     */
    override fun getIds(id: String): List<String> =
        RoomQueries.query(db, "SELECT msg_id FROM msg WHERE conversation_id = ? ORDER BY created_at", arrayOf(id)) { it.getString(0) }

    /**
     * The transaction makes the batch commit together. Because insertMessage uses INSERT OR
     * REPLACE, a row that collides with a stored key overwrites it instead of failing the batch.
     */
    override fun setIds(items: List<ChatMessage>) {
        db.runInTransaction { items.forEach { insertMessage(it) } }
    }

    /**
     * An empty lastId makes the first condition true, which gives the newest limit messages.
     * Otherwise only messages older than lastId's created_at come back, so passing the last id of
     * one page gives the next page. A lastId absent from the table makes the subquery NULL, and
     * then no row matches. Example: limit 20 with lastId "" returns the 20 newest messages.
     */
    override fun getSwipeMessages(conversationId: String, lastId: String, limit: Int): List<MsgSwipMessage> =
        RoomQueries.query(
            db,
            "SELECT msg_id, msg_type, content, encryption_type FROM msg WHERE conversation_id = ? AND (? = '' OR created_at < " +
                "(SELECT created_at FROM msg WHERE msg_id = ?)) ORDER BY created_at DESC LIMIT ?",
            arrayOf(conversationId, lastId, lastId, limit)
        ) { MsgSwipMessage(it.str("msg_id"), it.str("msg_type"), it.str("content"), it.str("encryption_type")) }

    /**
     * The bound values are conversationId, then the page size and offset that paging appends, in
     * the order of the three placeholders.
     */
    override fun pagingDetails(conversationId: String): T_2<Int, ConversationDetail> =
        RoomQueries.paging(db, "SELECT * FROM msg WHERE conversation_id = ? ORDER BY created_at DESC LIMIT ? OFFSET ?", arrayOf(conversationId)) {
            val message = toMessage(it)
            // A message without member_id gets a null member, and so does a member id with no
            // member row.
            ConversationDetail(message, message.memberId?.let { id -> ExceptionLogger(db).getMember(id) })
        }

    /**
     * The first matching row, or null.
     */
    override fun getMessage(id: String): ChatMessage? =
        RoomQueries.query(db, "SELECT * FROM msg WHERE msg_id = ?", arrayOf(id), ::toMessage).firstOrNull()

    override fun deleteMessage(id: String) {
        RoomQueries.exec(db, "DELETE FROM msg WHERE msg_id = ?", arrayOf(id))
    }

    /**
     * Message counts per conversation, busiest first. Rows with a null conversation_id are left
     * out.
     */
    override fun getRankItems(): List<RankItem> =
        RoomQueries.query(db, "SELECT conversation_id, COUNT(*) FROM msg WHERE conversation_id IS NOT NULL GROUP BY conversation_id ORDER BY COUNT(*) DESC", arrayOf()) {
            RankItem(it.getString(0), it.getInt(1))
        }

    /**
     * Columns and values are paired by position, so a new column has to go in at the same index in
     * both lists. Tips are written as JSON, or as NULL when absent.
     */
    override fun insertMessage(message: ChatMessage) {
        RoomQueries.exec(
            db,
            "INSERT OR REPLACE INTO msg (msg_id, member_id, conversation_id, msg_type, content, encryption_type, created_at, msg_lock, " +
                "msg_status, extra, send_id, send_status, msg_tips, msg_reward_status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf(
                message.msgId, message.memberId, message.conversationId, message.msgType, message.content, message.encryptionType,
                message.createAt, message.msgLock, message.msgStatus, message.extra, message.sendId, message.sendStatus,
                message.msgTips?.let { JsonParser.toJson(it) }, message.msgRewardStatus
            )
        )
    }

    /** lvl is the message's lock level. */
    override fun updateLevel(lvl: Int, id: String) {
        RoomQueries.exec(db, "UPDATE msg SET msg_lock = ? WHERE msg_id = ?", arrayOf(lvl, id))
    }

    /** A null status leaves the stored one. */
    override fun updateStatus(id: String, status: Int?, content: String) {
        // content is replaced on every call, whether or not a status is given.
        RoomQueries.exec(db, "UPDATE msg SET msg_status = COALESCE(?, msg_status), content = ? WHERE msg_id = ?", arrayOf(status, content, id))
    }

    override fun deleteMessages(ids: List<String>) {
        // Deletes each id in turn inside one transaction. Ids with no row delete nothing.
        db.runInTransaction { ids.forEach { deleteMessage(it) } }
    }

    /**
     * Messages with send_status 1, oldest first, each with its conversation's target_id. The inner
     * join drops a message whose conversation row is missing, and null text columns after the
     * first become empty strings.
     */
    override fun getAllMarkers(): List<PendingMessage> =
        RoomQueries.query(
            db,
            "SELECT m.conversation_id, c.target_id, m.msg_type, m.content, m.send_id FROM msg m JOIN conversation c " +
                "ON c.chat_id = m.conversation_id WHERE m.send_status = 1 ORDER BY m.created_at",
            arrayOf()
        ) { PendingMessage(it.getString(0), it.getString(1) ?: "", it.getString(2) ?: "", it.getString(3) ?: "", it.getString(4) ?: "") }

    /**
     * Columns are read by name, so a query that lacks a column gives null or 0 for it instead of
     * failing. A null msg_id becomes an empty string.
     */
    private fun toMessage(c: Cursor): ChatMessage = ChatMessage(
        c.str("msg_id") ?: "", c.str("member_id"), c.str("conversation_id"), c.str("msg_type"), c.str("content"),
        c.str("encryption_type"), c.str("created_at"), c.int("msg_lock"), c.int("msg_status"), c.str("extra"),
        c.str("send_id"), c.int("send_status"), c.str("msg_tips")?.let { tips(it) }, c.int("msg_reward_status")
    )

    /**
     * Unparseable JSON yields null tips instead of failing the whole row.
     */
    private fun tips(json: String): List<MsgAward>? = try {
        JsonParser.fromJson<List<MsgAward>>(json, object : TypeToken<List<MsgAward>>() {}.type)
    } catch (e: Exception) {
        null
    }

    companion object {
        /**
         * Returns an empty list, so no converter class is declared for this store.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
