/*
 * Checks how the store types and removes values. A value put through getInstance is read back by
 * getDefault as an Int and by get as a string, a user-prefs read does not return it, and putting
 * null removes the key.
 */
package storage

import app.storage2.StorageScopes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeyValueStoreTest {
    @Test
    fun valuesKeepTheirTypeAndNullRemoves() {
        KeyValueStore.setup(RuntimeEnvironment.getApplication(), StorageScopes())
        val store = KeyValueStore.getInstance()
        store.put("count", 3)
        assertEquals(4, KeyValueStore.getDefault().getInt("count") + 1)
        assertEquals("3", store.get("count"))
        store.put("flag", true)
        assertFalse(KeyValueStore.userPrefs().getBoolean("flag"))
        store.put("count", null)
        assertNull(store.getString("count"))
        // After removal, the given default is returned.
        assertEquals("none", store.getString("count", "none"))
    }
}
