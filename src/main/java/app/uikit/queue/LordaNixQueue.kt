/*
 * Keeps LordaNix items in arrival order in a LinkedList. offer appends, poll removes the head or
 * returns null when empty, and clear empties it.
 */
package app.uikit.queue

import com.obrovan.core.uikit.gift.bean.LordaNix
import java.util.LinkedList
import java.util.Queue

class LordaNixQueue : PlayQueue<LordaNix> {
    val queue: Queue<LordaNix> = LinkedList<LordaNix>()

    override fun poll(): LordaNix? {
        return queue.poll()
    }

    override fun clear() {
        queue.clear()
    }

    override fun offer(lordaNix: LordaNix) {
        queue.offer(lordaNix)
    }
}
