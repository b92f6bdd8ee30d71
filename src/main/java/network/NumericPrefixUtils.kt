/*
 * Returns a twelve-digit string's first six digits, otherwise null.
 */
package network

fun String.extractPrefix(): String? {
    if (length != 12 || !all { it.isDigit() }) return null
    return substring(0, 6)
}
