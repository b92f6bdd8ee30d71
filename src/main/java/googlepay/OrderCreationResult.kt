/*
 * Carries an order creation outcome, counted as successful only when success is true and orderInfo
 * is present.
 */
package googlepay

import com.obrovan.core.tallalin.common.bean.OrderInfo

/**
 * 订单创建结果
 */
data class OrderCreationResult(
    val success: Boolean,
    val code: Int,
    val orderInfo: OrderInfo?,
    val message: String
) {
        val isSuccessful: Boolean
        get() = success && orderInfo != null
}
