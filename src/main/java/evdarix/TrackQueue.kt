/*
 * Contract for queues that accept items and can be cleared.
 */
package evdarix

interface TrackQueue<T> {
    fun enqueue(item: T)
    fun clear()
}
