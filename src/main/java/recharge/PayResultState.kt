/*
 * Payment result states: the MemberItem list returned, an error message, or idle before any
 * result.
 */
package recharge

import app.store2.MemberItem

sealed class PayResultState {
    class PayResultItems(val items: List<MemberItem>) : PayResultState()
    class PayResultError(val message: String) : PayResultState()
    object PayResultIdle : PayResultState()
}
