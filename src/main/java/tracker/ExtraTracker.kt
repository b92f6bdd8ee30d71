package tracker

/**
 * Extra tracking values of the open room page: the page binds a fresh set while it lives and
 * unbinds it (null) when it is destroyed.
 */
object ExtraTracker {
    var current: MutableMap<String, Any?>? = null
        private set

    fun create(): MutableMap<String, Any?> = mutableMapOf()

    fun bind(extra: MutableMap<String, Any?>?) {
        current = extra
    }
}
