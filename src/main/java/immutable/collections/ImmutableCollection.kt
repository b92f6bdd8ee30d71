/*
 * Marker interface for read-only collections whose elements are non-null and covariant.
 */
package immutable.collections

interface ImmutableCollection<out E : Any> : Collection<E>
