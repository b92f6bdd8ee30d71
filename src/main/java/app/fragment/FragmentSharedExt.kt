package app.fragment

import androidx.lifecycle.ViewModelStore

val FRAGMENT_SHARED_TAG = "FragmentSharedExt"

/** Log tag of the shared view model lookups. */
fun getSharedTag(): String = FRAGMENT_SHARED_TAG

fun logTag(): String = FRAGMENT_SHARED_TAG

/**
 * 通过反射读取 key 集合，读取失败时返回 null
 */
fun ViewModelStore.getKeys(): Set<*>? {
    var set: Set<*>? = null
    try {
        // Any failure in the reflective lookup, access, invoke or cast is swallowed and yields
        // null.
        val declaredMethod = ViewModelStore::class.java.getDeclaredMethod("keys")
        declaredMethod.isAccessible = true
        set = declaredMethod.invoke(this) as Set<*>
    } catch (e: Exception) {
    }
    return set
}
