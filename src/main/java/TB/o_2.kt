package TB

/** Text conversions: o() reads a whole number, null when the text is not one. */
object o_2 {
    @JvmStatic
    fun o(text: String): Int? = text.toIntOrNull()
}
