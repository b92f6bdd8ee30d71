package TB

/** Compares two texts that may be null: equal when both are null or both hold the same text. */
object StringComparer {
    fun equals(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)
}
