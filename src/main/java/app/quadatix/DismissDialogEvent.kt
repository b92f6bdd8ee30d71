/*
 * Immutable event pairing a category string with a dismiss flag.
 */
package app.quadatix

data class DismissDialogEvent(
    val category: String,
    val dismiss:Boolean
)
