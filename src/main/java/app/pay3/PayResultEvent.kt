/*
 * Payment outcome event: success flag, with pending and cancel defaulting false.
 */
package app.pay3

data class PayResultEvent(
    val success: Boolean,
    val pending: Boolean = false,
    val cancel:Boolean = false
)
