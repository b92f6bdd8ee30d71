/*
 * Declares clearing, bulk inserting and deleting by numeric type for stored ListItem rows.
 */
package app.conversation.dao

import app.conversation.entity.ListItem

interface ListStore {
    fun clear()

    fun insertAll(items: List<ListItem>)

    fun deleteByType(type: Int)
}
