/*
 * Product list states: selectable diamond items, an error message, or empty.
 */
package recharge

sealed class ProductState {
    class ProductStateList(val products: List<SelectableItem>) : ProductState()
    class ProductStateError(val message: String) : ProductState()
    object ProductStateEmpty : ProductState()
}
