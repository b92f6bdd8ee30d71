/*
 * Payment outcomes: a failure or an error, each with a message, or PaymentEmpty, which carries no
 * message.
 */
package app.store2

sealed class PaymentState {
    class PaymentFailure(val message: String) : PaymentState()
    class PaymentError(val message: String, ) : PaymentState()
    object PaymentEmpty : PaymentState()
}
