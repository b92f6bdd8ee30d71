package app.text

/** Text checks of the member beans. */
object StringChecks {
    /** True for null, empty or blank text. */
    fun isBlankOrNull(text: String?): Boolean = StringUtils.isBlankOrNull(text)
}
