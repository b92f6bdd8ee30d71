/*
 * Pairs an order id and product ids with a PayError; the companion factories set the error to
 * Success or UnknownError, or take it as given.
 */
package googlepay

import app.pay.PayResult
import payment.PayError

data class PurchaseResult(val orderId: String, val productIds: List<String>, val error: PayError) {
    /**
     * Carries only the order and product ids; the error is not passed on.
     */
    fun toPurchaseRequest(): PayResult =
        PayResult(orderId, productIds)

    companion object {
        fun create(orderId: String, productIds: List<String>, error: PayError): PurchaseResult =
            PurchaseResult(orderId, productIds, error)

        fun createWithNoError(orderId: String, productIds: List<String>): PurchaseResult =
            PurchaseResult(orderId, productIds, PayError.Success)

        fun createWithUnknownError(orderId: String, productIds: List<String>): PurchaseResult =
            PurchaseResult(orderId, productIds, PayError.UnknownError)
    }
}
