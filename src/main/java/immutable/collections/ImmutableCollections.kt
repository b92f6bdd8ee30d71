/*
 * Top-level factories that return empty persistent map, list and set instances, so callers need
 * not name the concrete persistent types.
 */
package immutable.collections

import immutable.collections.persistent.PersistentHashMap
import immutable.collections.persistent.PersistentHashSet
import immutable.collections.persistent.emptyPersistentVector

fun <K, V> emptyPersistentMap() = PersistentHashMap.empty<K, V>()

fun <E> emptyPersistentList() = emptyPersistentVector<E>()

fun <E> emptyPersistentSet() = PersistentHashSet.empty<E>()
