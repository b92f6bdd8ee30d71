/*
 * Map contract whose builder() yields a mutable map that build() turns back into a persistent map.
 */
package immutable.collections

interface PersistentMap<K, V> : Map<K, V> {
    fun builder(): PersistentMapBuilder<K, V>

    interface PersistentMapBuilder<K, V> : MutableMap<K, V> {
        fun build(): PersistentMap<K, V>
    }
}
