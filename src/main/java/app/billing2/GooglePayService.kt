package app.billing2

import com.obrovan.core.tallalin.common.bean.OrderInfo
import com.obrovan.core.tallalin.googlepay.repository.bean.GoogleBillingPayResponse
import com.obrovan.core.tallalin.googlepay.repository.bean.GooglePurchase
import payresult.PurchaseStatus
import payresult.ReportMode

/**
 * 谷歌支付能力抽象：支付结果校验、建单、消耗。
 */
interface GooglePayService {

    /**
     * 校验谷歌支付结果。
     *
     * @param onResult 回调：是否成功、状态码、校验结果
     */
    fun verifyGooglePurchase(
        orderId: String,
        reason: String,
        purchase: GooglePurchase,
        purchaseResult: PurchaseStatus,
        mode: ReportMode,
        onResult: (success: Boolean, code: Int, response: GoogleBillingPayResponse?) -> Unit
    )

    /**
     * 请求谷歌支付下单。
     *
     * @param onResult 回调：是否成功、状态码、订单信息、错误信息
     */
    fun payWithOrder(
        productId: String,
        price: String,
        priceAmountMicros: Long,
        priceCurrencyCode: String,
        scene: String,
        extraJson: String,
        onResult: (success: Boolean, code: Int, orderInfo: OrderInfo?, errorMessage: String) -> Unit
    )

    /**
     * 消耗谷歌 IAP 商品。
     */
    fun consumeGooglePurchase(purchaseToken: String, onResult: (success: Boolean) -> Unit)
}
