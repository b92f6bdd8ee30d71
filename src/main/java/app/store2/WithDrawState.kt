/*
 * Withdrawal screen state: either Empty with no data, or Loaded holding a WithDrawBean.
 */
package app.store2

sealed class WithDrawState {
    object Empty : WithDrawState()
    class Loaded(val data: WithDrawBean) : WithDrawState()
}
