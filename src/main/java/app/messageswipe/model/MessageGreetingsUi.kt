/*
 * Display model for one greeting row, holding an already parsed background colour.
 */
package app.messageswipe.model

import androidx.annotation.ColorInt

data class MessageGreetingsUi(
    val id: Long = 0L,
    val text: String? = null,
    @ColorInt
    val normalColor: Int = 0,
    val selected: Boolean = false,
)
