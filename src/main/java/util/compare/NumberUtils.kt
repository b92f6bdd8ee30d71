/*
 * Companion helpers that pick the largest or smallest of several floats or comparables, built on
 * top of Comparators.
 */
package util.compare

import kotlin.math.max
import kotlin.math.min

open class NumberUtils : Comparators() {
    companion object {
        /**
         * Folds kotlin.math.max over the extra values, so (1f, 3f, 2f) gives 3f. With no extra
         * values it returns a, and any NaN makes the result NaN.
         */
        @JvmStatic
        inline fun maxOfFloats(a: Float, vararg other: Float): Float {
            var r = a
            for (aF in other) {
                r = max(r, aF)
            }
            return r
        }

        /**
         * Returns the greater of two values.
         */
        @JvmStatic
        inline fun <T : Comparable<in T>> maxOfComparable(a: T, b: T): T {
            return if (a >= b) a else b
        }

        @JvmStatic
        inline fun minOfFloats(a: Float, vararg other: Float): Float {
            var r = a
            for (aF in other) {
                r = min(r, aF)
            }
            return r
        }
    }
}
