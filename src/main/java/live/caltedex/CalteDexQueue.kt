/*
 * First-in, first-out PlayQueue of CalteDex items backed by a LinkedList; poll returns null once
 * it is empty.
 */
package live.caltedex

import app.uikit.queue.PlayQueue
import com.ixradex.feature.live.room.caltedex.bean.CalteDex
import java.util.LinkedList
import java.util.Queue

class CalteDexQueue : PlayQueue<CalteDex> {

    private val queue: Queue<CalteDex> = LinkedList<CalteDex>()

    override fun poll(): CalteDex? = queue.poll()

    override fun clear() {
        queue.clear()
    }

    override fun offer(t: CalteDex) {
        queue.offer(t)
    }
}
