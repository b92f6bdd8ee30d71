// Stand-in for the Stripe Android SDK's payment launcher (com.stripe:stripe-android, not served by
// the registry). A payment service is not rebuilt and this one never pays: every confirmation ends
// in PaymentResult.Failed, delivered on the main thread, since no payment network is reachable.
package com.stripe.android.payments.paymentlauncher

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.stripe.android.model.ConfirmPaymentIntentParams

sealed class PaymentResult {
    object Completed : PaymentResult()
    object Canceled : PaymentResult()
    class Failed(val throwable: Throwable) : PaymentResult() {
        override fun toString() = "Failed(${throwable.message})"
    }
}

interface PaymentLauncher {
    fun confirm(params: ConfirmPaymentIntentParams)

    companion object {
        @JvmStatic
        fun create(fragment: Fragment, publishableKey: String, callback: (PaymentResult) -> Unit): PaymentLauncher =
            UnavailablePaymentLauncher(publishableKey, callback)
    }
}

private class UnavailablePaymentLauncher(
    private val publishableKey: String,
    private val callback: (PaymentResult) -> Unit
) : PaymentLauncher {
    private val main = Handler(Looper.getMainLooper())

    override fun confirm(params: ConfirmPaymentIntentParams) {
        val error = if (publishableKey.isEmpty()) IllegalArgumentException("Invalid publishable key")
        else IllegalStateException("Payment not confirmed: the Stripe service is not available")
        main.post { callback(PaymentResult.Failed(error)) }
    }
}
