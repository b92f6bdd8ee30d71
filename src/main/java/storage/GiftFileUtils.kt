package storage

/** The app's key-value store, as the login screens reach it. */
object GiftFileUtils {
    fun getStore(): KeyValueStore = KeyValueStore.getInstance()
}
