package app.text

/** How a region group shows its language beside its nation's name. */
object LanguageTextUtils {
    /** A group with a language shows it in bold in its own place; one without shows its name in bold. */
    fun shouldBoldLanguage(language: String?): Boolean = !language.isNullOrBlank()
}
