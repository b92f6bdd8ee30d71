package cardstate

/** One tag of the member card: a highlighted one (age) shows with its colour and icon, the others as lines of text. */
data class InfoTag(
    val text: String,
    val color: String,
    val icon: Int = 0,
    val isHighlight: Boolean = false,
    val tag: String? = null,
    val type: String? = null
)
