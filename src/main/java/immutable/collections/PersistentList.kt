/*
 * Every modifying operation returns a PersistentList rather than Unit, and builder() yields a
 * MutableList whose build() turns the accumulated edits back into a PersistentList.
 */
package immutable.collections

interface PersistentList<E : Any> : ImmutableList<E>, ImmutableCollection<E> {
    fun filter(predicate: (E) -> Boolean): PersistentList<E>

    fun add(index: Int, element: E): PersistentList<E>

    fun add(element: E): PersistentList<E>

    fun addAll(elements: Collection<E>): PersistentList<E>

    fun builder(): PersistentListBuilder<E>

    fun remove(element: E): PersistentList<E>

    fun removeAll(elements: Collection<E>): PersistentList<E>

    operator fun set(index: Int, element: E): PersistentList<E>

    fun removeAt(index: Int): PersistentList<E>

    interface PersistentListBuilder<E : Any> : MutableList<E> {
        fun build(): PersistentList<E>
    }
}
