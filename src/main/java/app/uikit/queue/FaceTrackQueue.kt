/*
 * Keeps FaceTrack items in arrival order in a LinkedList. offer appends, poll removes the head or
 * returns null when empty, and clear empties it.
 */
package app.uikit.queue

import com.obrovan.core.uikit.gift.bean.FaceTrack
import java.util.LinkedList
import java.util.Queue

 class FaceTrackQueue : PlayQueue<FaceTrack> {
    val queue: Queue<FaceTrack> = LinkedList<FaceTrack>()

    override fun poll(): FaceTrack? {
        return queue.poll()
    }

    override fun clear() {
        queue.clear()
    }

    override fun offer(faceTrack: FaceTrack) {
        queue.offer(faceTrack)
    }
}
