package app.purchase

import googlepay.PurchaseResult

/**
 * 购买回调接口
 *
 * 定义支付流程各阶段的回调
 */
interface PurchaseCallback {
    /**
     * 支付开始
     */
    fun onPurchaseStarted(result: PurchaseResult)

    /**
     * 恢复购买成功
     */
    fun onPurchaseSucceeded(result: PurchaseResult)

    /**
     * 支付失败
     */
    fun onPurchaseFailed(result: PurchaseResult)

    /**
     * 支付取消
     */
    fun onPurchaseCancelled(result: PurchaseResult)

    /**
     * 支付成功
     */
    fun onPurchaseRestored(result: PurchaseResult)
}
