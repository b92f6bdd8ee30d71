package app.billing2

import com.obrovan.core.tallalin.common.bean.OrderInfo
import com.obrovan.core.tallalin.googlepay.repository.bean.GoogleBillingPayResponse
import com.obrovan.core.tallalin.googlepay.repository.bean.GooglePurchase
import hv.ErrorListener
import hv.VerifyListener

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
        pdCode: String?,
        orderId: String?,
        purchase: GooglePurchase?,
        errorListener: ErrorListener?,
        verifyListener: VerifyListener?,
        onResult: (success: Boolean, code: Int, response: GoogleBillingPayResponse?) -> Unit
    )

    /**
     * 请求谷歌支付下单。
     *
     * @param onResult 回调：是否成功、状态码、订单信息、错误信息
     */
    fun payWithOrder(
        pdCode: String?,
        packageId: String?,
        amount: Long,
        currency: String?,
        productId: String?,
        source: String?,
        onResult: (success: Boolean, code: Int, orderInfo: OrderInfo?, errorMessage: String?) -> Unit
    )

    /**
     * 消耗谷歌 IAP 商品。
     */
    fun consumeGooglePurchase(purchaseToken: String, onResult: (success: Boolean) -> Unit)
}
