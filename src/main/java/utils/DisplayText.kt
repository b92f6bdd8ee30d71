package utils

/** The text a screen shows for a value it holds: the value itself, or nothing when there is none. */
fun toDisplayText(value: String?): String = value.orEmpty()
