/*
 * Result of loading diamond products: either the product list or an error message.
 */
package app.store2

sealed class DiamondState {
    class DiamondList(val products: List<DiamondBean>) : DiamondState()
    class DiamondError(val message: String, ) : DiamondState()


}
