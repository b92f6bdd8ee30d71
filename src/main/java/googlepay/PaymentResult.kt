package googlepay

import payment.PayError

/**
 * 支付结果数据
 */
data class PaymentResult(
    val isSuccess: Boolean,
    val orderId: String,
    val productIds: List<String>,
    val error: PayError = PayError.Success
)
