// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, not served by the registry): the
// app-wide publishable key. A payment service is not rebuilt; see PaymentLauncher.
package com.stripe.android

import android.content.Context

class PaymentConfiguration private constructor(val publishableKey: String) {
    companion object {
        @Volatile
        private var instance: PaymentConfiguration? = null

        @JvmStatic
        fun init(context: Context, publishableKey: String) {
            instance = PaymentConfiguration(publishableKey)
        }

        @JvmStatic
        fun getInstance(context: Context): PaymentConfiguration =
            instance ?: throw IllegalStateException("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().")
    }
}
