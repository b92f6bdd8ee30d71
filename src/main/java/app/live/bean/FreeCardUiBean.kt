/*
 * Holds UI state for a free-card element; the defaults leave it hidden.
 */
package app.live.bean

data class FreeCardUiBean(
    val show: Boolean = false,
    val micId: String? = null,
    val content: String? = null,
    val iconResId: Int = 0,
)
