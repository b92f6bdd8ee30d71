/*
 * Declares the Retrofit calls of the Stripe payment flow: create a pre-pay order, list a member's
 * bound cards for one pay method, and delete a bound card. Each call returns its body type wrapped
 * in c_2.
 */
package app.stripe

import Oq.c_2
import com.obrovan.core.tallalin.stripe.repository.bean.CreateOrderRequest
import com.obrovan.core.tallalin.stripe.repository.bean.DeleteCardRequest
import com.obrovan.core.tallalin.stripe.repository.bean.StripeCardInfo
import com.obrovan.core.tallalin.stripe.repository.bean.StripeOrderResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Leading slashes make Retrofit resolve each path from the base URL's host root.
 */
interface BraneToService {

    /**
     * 创建预支付订单
     */
    @POST("/base/pays/v1/pre_pay")
    fun prePay(@Body request: CreateOrderRequest): c_2<StripeOrderResponse>

    /**
     * 查询绑定的 Stripe 卡
     */
    @GET("/base/pays/v1/card/list")
    fun listCards(
        @Query("pay_method") payMethod: String,
        @Query("member_id") memberId: Int
    ): c_2<List<StripeCardInfo>>

    /**
     * 删除绑定的 Stripe 卡
     */
    @POST("/base/pays/v1/card/delete")
    fun deleteCard(@Body request: DeleteCardRequest): c_2<Any>
}
