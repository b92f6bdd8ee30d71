/*
 * Purchase outcome: a success carrying skuMap, or a failure object that prints as "Failed".
 */
package app.store2

sealed class PurchaseState {
    class PurchaseSuccess(val skuMap: Map<String, String>) : PurchaseState()
    data object PurchaseFailed : PurchaseState() {
        override fun toString(): String = "Failed"
    }

}
