/*
 * These helpers test membership and append elements using a caller-supplied duplicate predicate.
 */
package app.util.list

/**
 * Each check scans the receiver as it grows, so repeats within the input are skipped too. For
 * example, adding [2,3,3] to [1,2] appends a single 3 and returns 1, and a null input returns 0.
 */
fun <T> MutableList<T>.addAllDistinct(list: List<T>?, duplicate: (T, T) -> Boolean) : Int {
    var i = 0
    list?.forEach {
        if (!contains(it, duplicate)) {
            add(it)
            ++i
        }
    }
    return i
}

fun <T> List<T>?.contains(element: T, duplicate: (T, T) -> Boolean) : Boolean {
    this?.forEach {
        if (duplicate(it, element)) return true
    }
    return false
}
