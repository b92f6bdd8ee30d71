package utils

/** The text as a number, or default when it is missing or not a number. */
fun String?.long(default: Long): Long = this?.trim()?.toLongOrNull() ?: default
