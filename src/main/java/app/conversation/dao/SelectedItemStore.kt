/*
 * Declares saving and reading back a single SelectedItem; the read may yield null.
 */
package app.conversation.dao

import app.conversation.entity.SelectedItem

interface SelectedItemStore {
    fun getSelectedItem(): SelectedItem?

    fun saveSelectedItem(item: SelectedItem)
}
