/*
 * Places content by bias: each axis offset is half the free space times (1 + bias), and the
 * horizontal bias is negated unless the direction is Ltr. The two-axis form reads parts of the
 * packed size and space through r_2.g and r_2.f, then packs the two offsets with o_2.a. Each
 * offset passes through MB.a_2.d. Equality and hashing depend only on the bias values.
 */
package compose.layout

import C1.t_2
import C1.o_2
import C1.r_2

internal class BiasAlignment(val horizontalBias: Float, val verticalBias: Float) : Alignment {
    override fun align(
        size: Long,
        space: Long,
        layoutDirection: t_2,
    ): Long {
        // This is half the free space. If the content is larger than the space, the value is
        // negative and the offset falls before the start.
        val centerX = (r_2.g(space) - r_2.g(size)) / 2f
        val centerY = (r_2.f(space) - r_2.f(size)) / 2f
        // In a non-Ltr direction, End (bias 1) becomes -1, so it lands at offset 0.
        val resolvedHorizontalBias = if (layoutDirection == t_2.Ltr) horizontalBias else -1 * horizontalBias
        val x = centerX * (1 + resolvedHorizontalBias)
        val y = centerY * (1 + verticalBias)
        return o_2.a(MB.a_2.d(x), MB.a_2.d(y))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BiasAlignment) return false

        // Float.compareTo treats NaN as equal to NaN and 0f as different from -0f, which matches
        // Float.hashCode.
        if (horizontalBias.compareTo(other.horizontalBias) != 0) return false
        if (verticalBias.compareTo(other.verticalBias) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = horizontalBias.hashCode()
        result = 31 * result + verticalBias.hashCode()
        return result
    }

    override fun toString(): String {
        return "BiasAlignment(horizontalBias=$horizontalBias, verticalBias=$verticalBias)"
    }

    internal class HorizontalBias(val bias: Float) : Alignment.HorizontalAlignment {
        override fun align(
            size: Int,
            space: Int,
            layoutDirection: t_2,
        ): Int {
            // For example, size 30, space 100 and bias 0.5 give 35 * 1.5 = 52.5 before MB.a_2.d.
            val centerX = (space - size) / 2f
            val resolvedBias = if (layoutDirection == t_2.Ltr) bias else -1 * bias
            return MB.a_2.d(centerX * (1 + resolvedBias))
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HorizontalBias) return false

            if (bias.compareTo(other.bias) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            return bias.hashCode()
        }

        override fun toString(): String {
            return "Horizontal(bias=$bias)"
        }
    }

    internal class VerticalBias(val bias: Float) : Alignment.VerticalAlignment {
        override fun align(
            size: Int,
            space: Int,
        ): Int {
            val centerY = (space - size) / 2f
            return MB.a_2.d(centerY * (1 + bias))
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerticalBias) return false

            if (bias.compareTo(other.bias) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            return bias.hashCode()
        }

        override fun toString(): String {
            return "Vertical(bias=$bias)"
        }
    }
}
