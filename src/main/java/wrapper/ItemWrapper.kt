package wrapper

/**
 * A list item with the recommend key it was served under, which exposure and recommend reports
 * send back; [key] may be empty, and several items may share it.
 */
data class ItemWrapper<T>(var key: String, val item: T) {
    val data: T get() = item
    val id: String get() = key
    val recomId: String get() = key
}
