/*
 * Immutable set contract whose add and remove each return a PersistentSet result.
 */
package immutable.collections

interface PersistentSet<E : Any> : ImmutableSet<E>, ImmutableCollection<E> {
    fun add(element: E): PersistentSet<E>

    fun remove(element: E): PersistentSet<E>
}
