/*
 * Read-only list contract whose default subList returns a view that reads through to the source
 * list instead of copying elements.
 */
package immutable.collections

import immutable.collections.internal.Preconditions

interface ImmutableList<out E : Any> : List<E>, ImmutableCollection<E> {
    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
        return ImmutableList.SubList(this, fromIndex, toIndex)
    }

    internal class SubList<out E : Any>(
        private val source: ImmutableList<E>,
        private val fromIndex: Int,
        private val toIndex: Int
    ) : AbstractList<E>(), ImmutableList<E> {
        /**
         * Runs before size is set, because init blocks and property initialisers execute in
         * declaration order.
         */
        init {
            Preconditions.checkRangeIndexes(fromIndex, toIndex, source.size)
        }

        override val size: Int = toIndex - fromIndex

        override fun get(index: Int): E {
            // The check is against the view's size, so an index cannot reach source elements
            // beyond toIndex.
            Preconditions.checkElementIndex(index, size)
            return source[fromIndex + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
            Preconditions.checkRangeIndexes(fromIndex, toIndex, size)
            // Offsets are added to this view's fromIndex, so nested views point straight at the
            // original source; fromIndex 2 here with sub-range 1..3 gives source range 3..5.
            return SubList(source, fromIndex + this.fromIndex, toIndex + this.fromIndex)
        }
    }
}
