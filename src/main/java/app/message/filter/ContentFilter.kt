package app.message.filter

/** Tidies a text message before it is sent: surrounding blanks go; a blank text gives null. */
object ContentFilter {
    fun filter(content: String?): String? = content?.trim()?.takeIf { it.isNotEmpty() }
}
