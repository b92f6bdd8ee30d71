/*
 * Models a hidden list, or a shown list carrying items, a separate count and text.
 */
package chat.footprint

sealed class FootPrintListState {
    data object Hide : FootPrintListState()
    data class Show(val list: List<FootPrintFloatBean>, val count: Int, val livingText: String) :
        FootPrintListState()
}
