/*
 * Pairs an icon string with its text for an unfriended list item.
 */
package app.ui.model2

data class UnfriendedItemBean(
    val icon: String,
    val content: String
)
