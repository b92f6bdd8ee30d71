/*
 * Wraps a Stripe PaymentLauncher and confirms a PaymentIntent, using either new card details or an
 * existing payment method id. Both methods build ConfirmPaymentIntentParams and pass them to the
 * launcher; the launcher delivers the outcome.
 */
package braneto

import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.payments.paymentlauncher.PaymentLauncher

class StripeConfirmHelper(private val paymentLauncher: PaymentLauncher) {
  fun confirmWithCardParams(clientSecret: String, cardParams: PaymentMethodCreateParams) {
    val confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(cardParams, clientSecret)
    paymentLauncher.confirm(confirmParams)
  }

  fun confirmWithPaymentMethodId(clientSecret: String, paymentMethodId: String) {
    // The SDK factory takes the payment method id first and the client secret second, the reverse
    // of this method's parameter order.
    val confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(paymentMethodId, clientSecret)
    paymentLauncher.confirm(confirmParams)
  }
}
