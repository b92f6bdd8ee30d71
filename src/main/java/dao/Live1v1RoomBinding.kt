/*
 * Saves and reads an id and lastId pair in the last_msg_id table through RoomQueries.
 */
package dao

import androidx.room.RoomDatabase
import app.conversation.dao.CurrentStateStore
import app.conversation.entity.CurrentItem

/** The store of the last_msg_id table. */
class Live1v1RoomBinding(private val db: RoomDatabase) : CurrentStateStore {
    override fun saveCurrentItem(item: CurrentItem) {
        // INSERT OR REPLACE overwrites a row with the same key instead of failing.
        RoomQueries.exec(db, "INSERT OR REPLACE INTO last_msg_id (id, lastId) VALUES (?, ?)", arrayOf(item.id, item.lastId))
    }

    /**
     * There is no ORDER BY, so with several rows LIMIT 1 returns whichever row SQLite reads first.
     * An empty table gives null.
     */
    override fun getCurrentItem(): CurrentItem? =
        RoomQueries.query(db, "SELECT id, lastId FROM last_msg_id LIMIT 1", arrayOf()) { CurrentItem(it.getString(0), it.getString(1)) }.firstOrNull()

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
