/*
 * Holds the text, icon, background, description and click action for a bottom button.
 */
package app.ui.model2

data class BottomBtnState(
    val content: String,
    val leftDrawable: Int,
    val bg: Int,
    val contentDescription: String?,
    val onClick: () -> Unit
)
