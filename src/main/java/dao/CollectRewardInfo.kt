/*
 * Writes and deletes rows of the member_status table, one row per list item, through RoomQueries.
 * The item's type is stored as conversation_group_type. deleteByType uses that column to drop one
 * group while the other rows stay.
 */
package dao

import androidx.room.RoomDatabase
import app.conversation.dao.ListStore
import app.conversation.entity.ListItem

/** The store of the member_status table; an item's type is its conversation group type. */
class CollectRewardInfo(private val db: RoomDatabase) : ListStore {
    override fun clear() {
        RoomQueries.exec(db, "DELETE FROM member_status", arrayOf())
    }

    override fun insertAll(items: List<ListItem>) {
        // All rows go in within one transaction, so the batch commits together. A row colliding
        // with a stored key replaces it.
        db.runInTransaction {
            items.forEach {
                // desc is quoted with backticks because DESC is an SQL keyword.
                RoomQueries.exec(
                    db,
                    "INSERT OR REPLACE INTO member_status (member_id, online, room_id, live_id, live_status, mode, `desc`, is_owner, " +
                        "conversation_group_type, recom_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf(it.memberId, it.online, it.roomId, it.liveId, it.liveStatus, it.mode, it.desc, it.isOwner, it.type, it.recomId)
                )
            }
        }
    }

    override fun deleteByType(type: Int) {
        // A type with no rows deletes nothing.
        RoomQueries.exec(db, "DELETE FROM member_status WHERE conversation_group_type = ?", arrayOf(type))
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
