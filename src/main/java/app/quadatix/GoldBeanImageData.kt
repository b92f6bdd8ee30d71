package app.quadatix

/**
 * Both fields are optional and may be null independently of each other.
 */
data class GoldBeanImageData(
    val imageUrl: String? = null,
    val content: String? = null
)
