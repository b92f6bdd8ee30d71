package app.text

fun String.filterPrintable(): String {
    val result = StringBuilder()
    for (c in this) {
        if (c.code in 32..126) {
            result.append(c)
        }
    }
    return result.toString()
}

fun String?.isBlankOrNull(): Boolean {
    // The literal texts "null", "nul" and "nil" also count as blank, as do null and
    // whitespace-only strings.
    return this == "null"
            || this == "nul"
            || this == "nil"
            || this == null
            || this.isBlank()
}

@JvmName("isBlankOrNullText")
fun isBlankOrNull(text: String?): Boolean = text.isBlankOrNull()

/** The same test as [isBlankOrNull], under the name some callers use. */
fun String?.isNullOrBlankOrNull(): Boolean = isBlankOrNull()
