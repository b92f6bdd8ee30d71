package app.number

/** The string read as an Int; null or text that isn't a number gives the default. */
fun String?.toIntOrDefault(default: Int = 0): Int = this?.trim()?.toIntOrNull() ?: default
