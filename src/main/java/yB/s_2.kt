package yB

/** Collection helpers: G0() gives a list copy of the items. */
object s_2 {
    @JvmStatic
    fun <T> G0(items: Iterable<T>): List<T> = items.toList()
}
