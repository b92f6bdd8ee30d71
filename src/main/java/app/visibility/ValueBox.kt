/*
 * Wraps a single Int, and its empty companion object can take extension functions.
 */
package app.visibility

class ValueBox(
    val value: Int,
) {
    companion object
}
