/*
 * Read-only set contract with non-null covariant elements, marked as an immutable collection.
 */
package immutable.collections

interface ImmutableSet<out E : Any> : Set<E>, ImmutableCollection<E>
