/*
 * Builds ConcurrentHashMap-backed mutable maps with a given initial capacity.
 */
package json.writer

import java.util.concurrent.ConcurrentHashMap

object ConcurrentMaps {
    fun <K, V> createConcurrentMap(initialCapacity: Int): MutableMap<K, V> =
        ConcurrentHashMap(initialCapacity)
}
