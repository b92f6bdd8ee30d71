package utils

/** This text as a whole number, or [default] when it is null or not a number. */
fun String?.long(default: Long = 0L): Long = this?.trim()?.toLongOrNull() ?: default
