/*
 * Product details for a PayPal payment that map the constructor fields onto ProductDetails: name
 * reads extra, planId reads plan, currencyCode reads formattedPrice and productId reads scene.
 * Payment type, trade type and the no-password flag are exposed through getters.
 */
package app.paypal

import app.billing.ProductDetails

data class PaypalPaymentParam(
    private val scene: String,
    private val plan: String,
    private val formattedPrice: String,
    private val paymentType: String,
    private val tradeType: String,
    private val noPasswordPay: Boolean,
    private val extra: String
) : ProductDetails {

    override val name: String
        get() = extra

    override val planId: String
        get() = plan

    override val currencyCode: String
        get() = formattedPrice

    override val productId: String
        get() = scene

    fun isNoPasswordPay(): Boolean {
        return noPasswordPay
    }

    fun getPaymentType(): String {
        return paymentType
    }

    fun getTradeType(): String {
        return tradeType
    }
}
