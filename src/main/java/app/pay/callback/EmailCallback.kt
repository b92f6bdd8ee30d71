package app.pay.callback

import app.pay.PaymentData

/** Registered with a pay module that asks the user for an account e-mail (PayPal). */
abstract class EmailCallback {
    abstract fun onEmailPay(result: PaymentData)
}
