/*
 * Builds Comparators that order values by a list of key selectors. Each selector is applied to
 * both values, the keys are compared with nulls first, and the first non-zero result decides.
 */
package util.compare

import java.util.Comparator

open class Comparators {
    companion object {
        @JvmStatic
        fun <T> comparatorOf(vararg selectors: T.() -> Comparable<*>?): Comparator<T> {
            // Throws IllegalArgumentException when no selector is given.
            require(selectors.isNotEmpty())

            return Comparator<T> { a: T, b: T ->
                compareWithSelectors(selectors, a, b)
            }
        }

        @JvmStatic
        fun <T> compareWithSelectors(
            selectors: Array<out T.() -> Comparable<*>?>,
            a: T,
            b: T
        ): Int {
            return compareBySelectors(a, b, selectors)
        }

        // Nulls sort before non-null values
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        inline fun <T : Comparable<*>?> compareNullable(a: T?, b: T?) = when {
            a === b -> 0
            a == null -> -1
            b == null -> 1
            else -> (a as Comparable<T?>).compareTo(b)
        }

        @JvmStatic
        inline fun <T> compareBySelectors(
            a: T,
            b: T,
            functions: Array<out T.() -> Comparable<*>?>
        ): Int {
            // Example: with selectors age then name, a=(30,"b") and b=(30,"a"). The ages tie at 0
            // and the names give a positive result, so a sorts after b.
            functions.forEach { f ->
                val d: Int = compareNullable(f(a), f(b))
                if (d != 0) return d
            }
            return 0
        }
    }
}
