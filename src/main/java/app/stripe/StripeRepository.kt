/*
 * Calls the payment backend for Stripe orders and saved cards and turns each reply into a Kotlin
 * Result. Each suspend method switches to the IO dispatcher, builds its request and awaits the
 * call on the lazily created service. Every method maps the reply the same way: success for a
 * successful response, an ApiException with the response code for any other reply, and
 * ServerResponseNull's code and message when the service or reply is null.
 */
package app.stripe

import com.obrovan.core.tallalin.stripe.repository.ApiException
import com.obrovan.core.tallalin.stripe.repository.bean.CreateOrderRequest
import com.obrovan.core.tallalin.stripe.repository.bean.DeleteCardRequest
import com.obrovan.core.tallalin.stripe.repository.bean.StripeCardInfo
import com.obrovan.core.tallalin.stripe.repository.bean.StripeOrderResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ApiClientFactory
import payment.PayError

/**
 * Stripe支付仓库
 */
internal class StripeRepository {
    /**
     * Created on first use and then reused. It is nullable, and a null service makes every call
     * below return the ServerResponseNull failure.
     */
    private val api: BraneToService? by lazy {
        ApiClientFactory.instance.create(BraneToService::class.java)
    }

    /**
     * 创建订单
     *
     * @param orderType ：订单类型
     * @param productCode ：商品号码
     * @param currency ：货币
     * @param countryCode ：国家
     * @param title ：平台标题（app名）
     * @param email ：邮箱
     * @param customerId ：用户ID（ stripe 必传）
     * @return 订单信息
     */
    suspend fun createOrder(
        orderType: Int,
        productCode: String,
        currency: String,
        countryCode: String,
        title: String,
        email: String?,
        isAutoRenew: Boolean,
        customerId: String?
    ): Result<StripeOrderResponse> = withContext(Dispatchers.IO) {
        // Arguments are positional, so their order must match CreateOrderRequest's constructor.
        // The fixed literals are sent unchanged with every order.
        val requestBody = CreateOrderRequest(
            orderType,
            productCode,
            "stripe",
            "stripe",
            isAutoRenew,
            "1.0",
            "android",
            "",
            currency,
            countryCode,
            title,
            email,
            customerId,
        )
        val response = getService()?.prePay(requestBody)?.await()

        // Success also needs non-null data, so a successful reply without data falls into the next
        // branch and fails with that reply's own code.
        if (response != null && response.isSuccess && response.data != null) {
            Result.success(response.data!!)
        } else if (response != null) {
            Result.failure(
                ApiException(
                    response.code,
                    "API error: ${response.code}"
                )
            )
        } else {
            Result.failure(
                ApiException(
                    PayError.ServerResponseNull.code,
                    PayError.ServerResponseNull.message
                )
            )
        }
    }

    /**
     * 删除卡号
     *
     * @return 是否删除成功
     */
    suspend fun deleteCard(business: Int, customerId: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            val response = getService()
                ?.deleteCard(DeleteCardRequest("stripe", business, customerId))?.await()
            // Only the success flag is checked, and any data in the reply is ignored.
            if (response != null && response.isSuccess) {
                Result.success(Unit)
            } else if (response != null) {
                Result.failure(
                    ApiException(
                        response.code,
                        "API error: ${response.code}"
                    )
                )
            } else {
                Result.failure(
                    ApiException(
                        PayError.ServerResponseNull.code,
                        PayError.ServerResponseNull.message
                    )
                )
            }
        }

    /**
     * Single access point to the lazy api, and the first read triggers its creation.
     */
    private fun getService(): BraneToService? {
        return api
    }

    /**
     * 获取存储卡列表
     */
    suspend fun getCardList(userId : Int): Result<List<StripeCardInfo>> =
        withContext(Dispatchers.IO) {
            val response = getService()?.listCards("stripe", userId)?.await()
            if (response != null && response.isSuccess) {
                // A successful reply with null data yields an empty list, not a failure.
                Result.success(response.data ?: emptyList())
            } else if (response != null) {
                Result.failure(
                    ApiException(
                        response.code,
                        "API error: ${response.code}"
                    )
                )
            } else {
                Result.failure(
                    ApiException(
                        PayError.ServerResponseNull.code,
                        PayError.ServerResponseNull.message
                    )
                )
            }
        }

}
