// Stand-in for the Stripe Android SDK: the parameters of a payment method (a card) and of the
// confirmation of a payment intent.
package com.stripe.android.model

class PaymentMethodCreateParams(val type: String, val params: Map<String, Any?> = emptyMap()) {
    override fun toString() = "PaymentMethodCreateParams(type=$type)"
}

class ConfirmPaymentIntentParams private constructor(
    val clientSecret: String,
    val paymentMethodCreateParams: PaymentMethodCreateParams?,
    val paymentMethodId: String?
) {
    companion object {
        @JvmStatic
        fun createWithPaymentMethodCreateParams(params: PaymentMethodCreateParams, clientSecret: String) =
            ConfirmPaymentIntentParams(clientSecret, params, null)

        @JvmStatic
        fun createWithPaymentMethodId(paymentMethodId: String, clientSecret: String) =
            ConfirmPaymentIntentParams(clientSecret, null, paymentMethodId)
    }
}
