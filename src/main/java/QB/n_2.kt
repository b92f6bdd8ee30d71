package QB

/** The larger or smaller of two numbers: d() is the larger, f() to i() the smaller. */
object n_2 {
    @JvmStatic
    fun d(a: Int, b: Int): Int = maxOf(a, b)

    @JvmStatic
    fun f(a: Double, b: Double): Double = minOf(a, b)

    @JvmStatic
    fun g(a: Float, b: Float): Float = minOf(a, b)

    @JvmStatic
    fun h(a: Int, b: Int): Int = minOf(a, b)

    @JvmStatic
    fun i(a: Long, b: Long): Long = minOf(a, b)
}
