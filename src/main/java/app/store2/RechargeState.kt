/*
 * Recharge states: idle, a result with a message and retry count, or done with an enabled flag.
 */
package app.store2

sealed class RechargeState {
    object RechargeIdle : RechargeState()
    class RechargeResult(val message: String, val retryCount: Int) : RechargeState()
    class RechargeDone(val enabled: Boolean) : RechargeState()


}
