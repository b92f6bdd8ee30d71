/*
 * Describes a relation button's look and action; onClick is optional and defaults to null.
 */
package app.ui.model2

data class RelationBtnState(
    val content: String,
    val contentDescription: String? = "",
    val color: String,
    val bgRes: Int,
    val iconRes: Int = 0,
    val followState: Boolean = false,
    val onClick: (() -> Unit)? = null
)
