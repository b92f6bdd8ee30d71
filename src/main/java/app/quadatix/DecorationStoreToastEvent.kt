/*
 * Pairs a toast message with the category string it belongs to.
 */
package app.quadatix

data class DecorationStoreToastEvent(val category: String, val toast: String)
