/*
 * Groups two Int resource fields with nullable status text for one button.
 */
package chat.footprint

data class FootPrintFriendRightButton(
    val endIndicatorBackgroundRes: Int,
    val endIndicatorIconRes: Int,
    val friendStatusText: String?
)
