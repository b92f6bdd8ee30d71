package textinput

/** The edit screens' check of a typed profile text: it must hold more than blanks. */
object InputValidator {
    fun validate(text: String): Boolean = text.isNotBlank()
}
