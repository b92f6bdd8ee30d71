/*
 * Free-card display data; by default the count is zero, the card is hidden and there is no
 * content.
 */
package live.uibean

data class FreeCardUiBean(
    val freeCardCount: Int = 0,
    val show: Boolean = false,
    val content: String? = null,
    val iconResId: Int = 0
)
