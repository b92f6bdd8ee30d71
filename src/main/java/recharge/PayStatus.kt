/*
 * Two-value payment status, pending or done, each a singleton object.
 */
package recharge

sealed class PayStatus {
    object PayStatusPending : PayStatus()
    object PayStatusDone : PayStatus()
}
