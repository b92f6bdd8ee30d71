/*
 * Outcome of choosing a pay method: the chosen item, an error whose code defaults to 0, or idle.
 */
package recharge

sealed class PayMethodState {
    class PayMethodSelected(val payMethod: PayMethodItem) : PayMethodState()
    class PayMethodError(val message: String, val code: Int = 0) : PayMethodState()
    object PayMethodIdle : PayMethodState()
}
