package yB

/** Array helpers: L0() gives the array's items as a list. */
object l_2 {
    @JvmStatic
    fun <T> L0(items: Array<out T>): List<T> = items.toList()
}
