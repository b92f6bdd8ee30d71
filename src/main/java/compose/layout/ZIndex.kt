/*
 * Carries a zIndex float and reports its companion Key as key.
 */
package compose.layout

interface ZIndex : BB.g_2.b_2 {
    val zIndex: Float

    companion object Key : BB.g_2.c_2<ZIndex>

    override val key: BB.g_2.c_2<*> get() = ZIndex
}
