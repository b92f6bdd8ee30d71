/*
 * Single message entry: nullable content and an isAi flag, false by default.
 */
package app.message.bean

data class TordaNorUIBean(
    val content: String? = null,
    val isAi: Boolean = false
)
