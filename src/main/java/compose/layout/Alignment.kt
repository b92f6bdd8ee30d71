/*
 * Defines how content is placed inside a larger space. The two-axis align works on Long-packed
 * sizes, while the nested horizontal and vertical strategies work on single Int lengths. Every
 * companion preset is a BiasAlignment with bias -1, 0 or 1 per axis, standing for start, center
 * and end.
 */
package compose.layout

import C1.t_2

/**
 * 对齐策略。
 */
interface Alignment {
    /**
     * 计算内容在可用空间中的偏移。
     *
     * @param size 内容尺寸。
     * @param space 可用空间尺寸。
     * @param layoutDirection 布局方向。
     */
    fun align(
        size: Long,
        space: Long,
        layoutDirection: t_2,
    ): Long

    /**
     * 水平对齐策略。
     */
    interface HorizontalAlignment {
        /**
         * Takes the layout direction because a horizontal bias is mirrored when the direction is
         * not Ltr.
         */
        fun align(
            size: Int,
            space: Int,
            layoutDirection: t_2,
        ): Int
    }

    /**
     * 垂直对齐策略。
     */
    interface VerticalAlignment {
        /**
         * Has no direction parameter, since vertical placement is the same in either layout
         * direction.
         */
        fun align(
            size: Int,
            space: Int,
        ): Int
    }

    companion object {
        /**
         * The offset is half the free space times (1 + bias). Content of 20 in a space of 100
         * gives 0 for bias -1, 40 for bias 0 and 80 for bias 1.
         */
        val TopStart: Alignment = BiasAlignment(-1f, -1f)
        val TopCenter: Alignment =
            BiasAlignment(
                0f,
                -1f,
            )
        val TopEnd: Alignment = BiasAlignment(1f, -1f)
        val CenterStart: Alignment =
            BiasAlignment(
                -1f,
                0f,
            )
        val Center: Alignment = BiasAlignment(0f, 0f)
        val CenterEnd: Alignment =
            BiasAlignment(
                1f,
                0f,
            )
        val BottomStart: Alignment =
            BiasAlignment(
                -1f,
                1f,
            )
        val BottomCenter: Alignment =
            BiasAlignment(
                0f,
                1f,
            )
        val BottomEnd: Alignment =
            BiasAlignment(
                1f,
                1f,
            )

        val Top: VerticalAlignment =
            BiasAlignment.VerticalBias(
                -1f,
            )
        val CenterVertical: VerticalAlignment =
            BiasAlignment.VerticalBias(
                0f,
            )
        val Bottom: VerticalAlignment =
            BiasAlignment.VerticalBias(
                1f,
            )

        val Start: HorizontalAlignment =
            BiasAlignment.HorizontalBias(
                -1f,
            )
        val CenterHorizontal: HorizontalAlignment =
            BiasAlignment.HorizontalBias(
                0f,
            )
        val End: HorizontalAlignment =
            BiasAlignment.HorizontalBias(
                1f,
            )
    }
}
