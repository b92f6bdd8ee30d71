/*
 * Immutable result of a payment, pairing a success flag with an email.
 */
package app.pay

data class PaymentData(
    val isSuccess: Boolean,
    val email: String,
)
