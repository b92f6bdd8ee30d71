/*
 * Holds two strings per tab; TabsState variants carry lists of these.
 */
package app.quadatix

data class DecorationTabUi(
    val showCategory: String,
    val category: String
)
