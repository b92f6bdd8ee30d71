/*
 * Supplies a shared zero-capacity ObjectSet and fresh ObjectSet instances through newSet.
 */
package pelvinia

object ObjectSetFactory {
    val EMPTY_SET: ObjectSet<Any> = ObjectSet<Any>(0)

    fun <E> newSet(): ObjectSet<E> {
        return ObjectSet<E>()
    }

}
