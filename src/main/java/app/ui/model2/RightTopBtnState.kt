/*
 * Wraps a top-right button type; the companion constants and getters supply the none and active
 * values.
 */
package app.ui.model2

data class RightTopBtnState(
    val type: Int
) {
    companion object {
        const val TYPE_NONE = 0
        const val TYPE_ACTIVE = 1

        fun getTypeActive(): Int = TYPE_ACTIVE

        fun getTypeNone(): Int = TYPE_NONE
    }
}
