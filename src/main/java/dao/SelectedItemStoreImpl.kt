/*
 * Saves and reads an id and first pair in the first_sync table through RoomQueries.
 */
package dao

import androidx.room.RoomDatabase
import app.conversation.dao.SelectedItemStore
import app.conversation.entity.SelectedItem

/** The store of the first_sync table. */
class SelectedItemStoreImpl(private val db: RoomDatabase) : SelectedItemStore {
    /**
     * There is no ORDER BY, so with several rows LIMIT 1 returns whichever row SQLite reads first.
     * An empty table gives null, and first is read as an int.
     */
    override fun getSelectedItem(): SelectedItem? =
        RoomQueries.query(db, "SELECT id, first FROM first_sync LIMIT 1", arrayOf()) { SelectedItem(it.getString(0), it.getInt(1)) }.firstOrNull()

    override fun saveSelectedItem(item: SelectedItem) {
        // A row with the same key is replaced instead of causing an error.
        RoomQueries.exec(db, "INSERT OR REPLACE INTO first_sync (id, first) VALUES (?, ?)", arrayOf(item.id, item.first))
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
