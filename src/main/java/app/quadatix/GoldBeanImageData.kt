/*
 * Optional url and text, both null by default; UiState.ImageUrlUi wraps it.
 */
package app.quadatix

data class GoldBeanImageData(
    val url: String? = null,
    val text: String? = null
)
