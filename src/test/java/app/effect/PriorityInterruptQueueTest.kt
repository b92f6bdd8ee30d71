/*
 * Checks the poll order of PriorityInterruptQueue. Interrupts added with addInterrupt come out
 * before offered requests, the latest interrupt first. Offered requests then come out lowest
 * priority number first. Once the queue is drained, poll returns null and the queue reports empty.
 */
package app.effect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PriorityInterruptQueueTest {
    private fun request(priority: Int) = EffectQueueRequest(priority = priority)

    @Test
    fun interruptsComeFirstLatestFirstThenLowestPriority() {
        val queue = PriorityInterruptQueue<EffectQueueRequest>()
        queue.offer(request(5))
        queue.offer(request(1))
        queue.addInterrupt(request(9))
        queue.addInterrupt(request(7))

        // Trace: interrupts 9 then 7 give 7, 9; offered 5 and 1 give 1, 5.
        assertEquals(listOf(7, 9, 1, 5), List(4) { queue.poll()!!.priority })
        assertNull(queue.poll())
        assertTrue(queue.isEmpty())
    }
}
