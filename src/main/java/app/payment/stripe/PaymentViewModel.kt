/*
 * Keeps the card-payment form state (holder, billing fields, built Stripe params, step counter) in
 * a ViewModel so it outlives configuration changes. The held callback is dropped when the
 * ViewModel is cleared.
 */
package app.payment.stripe

import app.pay.callback.PayCallback

import androidx.lifecycle.ViewModel

import com.stripe.android.model.PaymentMethodCreateParams

class PaymentViewModel : ViewModel() {
    var selectedMethod: PayCallback? = null
    var enabled = false
    var cardHolderName = ""
    var cardHolderEmail = ""
    var billingCountry = ""
    var billingLine1 = ""
    var billingCity = ""
    var billingPostalCode = ""
    var paymentParams: PaymentMethodCreateParams? = null
    var step = 0
    
    fun hasPaymentParams(): Boolean = this.paymentParams != null
    
    override fun onCleared() {
        super.onCleared()
        selectedMethod = null
    }
}
