/*
 * Random source that sends each call to the calling thread's ThreadLocalRandom, so one instance
 * can be shared across threads; until is exclusive.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import randombase.JavaBackedRandom

class ThreadLocalRandomSource : JavaBackedRandom() {
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
    override fun asJavaRandom(): Random = ThreadLocalRandom.current()
}
