/*
 * Reports whether the spend-gift dialog should show: true unless the stored
 * no_show_spend_gift_dialog flag reads true.
 */
package app.gift2

import storage.KeyValueStore

object GiftDialogPrefs {
    fun shouldShowSpendGiftDialog(): Boolean {
        val kv = KeyValueStore.getDefault()
        return !kv.readBoolean("no_show_spend_gift_dialog")
    }
}
