/*
 * Either the current countdown value or whether code sending is enabled.
 */
package app.setting3

sealed class SendCodeState {
    data class CountDown(val countDown: Int) : SendCodeState()
    data class SendCode(val enable: Boolean) : SendCodeState()
}
