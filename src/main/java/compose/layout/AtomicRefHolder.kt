/*
 * Creates AtomicReferences that start empty and are meant to hold a RefBox, and reads the boxed
 * value back, giving null when no box is stored.
 */
package compose.layout

import java.util.concurrent.atomic.AtomicReference

/**
 * 原子引用的创建与读取工具。
 */
object AtomicRefHolder {
    fun <T> create(): AtomicReference<RefBox<T?>?> {
        return wrap(AtomicReference<RefBox<T?>?>(null))
    }

    fun <T : RefBox<*>> wrap(ref: AtomicReference<T?>): AtomicReference<T?> {
        return ref
    }

    fun readValue(ref: AtomicReference<*>): Any? {
        val refBox = ref.get() as RefBox<*>?
        return refBox?.value
    }

    class RefBox<T> {
        var value: T? = null
    }
}
