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
