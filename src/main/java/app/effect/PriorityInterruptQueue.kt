/*
 * Combines two queues, and poll drains every interrupt before any offered element. Offered
 * elements sit in a PriorityQueue, which returns the smallest element by compareTo first. size,
 * isEmpty and clear span both queues, but peek sees only the priority side.
 */
package app.effect

import effectlog.EffectLogFactory
import java.util.PriorityQueue

class PriorityInterruptQueue<T : Comparable<T>> : EffectQueue<T> {
    private val tag: String = PriorityInterruptQueue::class.java.simpleName
    private val priorityQueue = PriorityQueue<T>()
    private val interruptQueue = ArrayDeque<T>()

    fun clear() {
        priorityQueue.clear()
        interruptQueue.clear()
    }

    fun size(): Int {
        return priorityQueue.size + interruptQueue.size
    }

    fun addInterrupt(element: T) {
        // Inserting at the front makes interrupts last in, first out: add A, then B, and poll
        // returns B before A.
        interruptQueue.addFirst(element)
    }

    fun offer(element: T) {
        priorityQueue.offer(element)
    }

    fun peek(): T? {
        return priorityQueue.peek()
    }

    fun poll(): T? {
        return if (interruptQueue.isNotEmpty()) {
            EffectLogFactory.getLogger().logInfo(tag, "poll:: interruptQueue first = ${interruptQueue.first()}")
            interruptQueue.removeFirst()
        } else {
            EffectLogFactory.getLogger().logInfo(tag, "poll:: priorityQueue first = ${priorityQueue.peek()}")
            priorityQueue.poll()
        }
    }


    override fun isEmpty(): Boolean {
        return priorityQueue.isEmpty() && interruptQueue.isEmpty()
    }
}
