package app.text

/** Text checks of the member beans. */
object StringChecks {
    /** True for null, empty or blank text. */
    fun isBlankOrNull(text: String?): Boolean = StringUtils.isBlankOrNull(text)
}

/** True for null or blank text and for "0", the id of no member. */
fun String?.isNullOrBlankOrZero(): Boolean = isNullOrBlank() || this == "0"
