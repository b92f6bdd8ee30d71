package OB

import kotlin.random.Random

/** Random numbers: [a] is the default source; g(from, until) gives a Long in from until `until`. */
abstract class c_2 {

    abstract fun g(from: Long, until: Long): Long

    companion object {
        @JvmField
        val a: c_2 = object : c_2() {
            override fun g(from: Long, until: Long): Long = Random.nextLong(from, until)
        }
    }
}
