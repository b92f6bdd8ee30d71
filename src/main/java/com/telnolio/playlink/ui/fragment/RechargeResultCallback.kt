/*
 * Takes the recharge outcome, logs it through the fragment's SDK, then passes it with the stored
 * request code to GameFragment.
 */
package com.telnolio.playlink.ui.fragment

class RechargeResultCallback(
    private val fragment: GameFragment,
    private val requestCode: Int
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        fragment.sdk.log("GameFragment", "充值结束, 回调结果: $success")
        fragment.handleRechargeResult(success, requestCode)
    }
}
