/*
 * Declares saving and reading back a single CurrentItem; reading may yield null.
 */
package app.conversation.dao

import app.conversation.entity.CurrentItem

interface CurrentStateStore {
    fun saveCurrentItem(item: CurrentItem)

    fun getCurrentItem(): CurrentItem?
}
