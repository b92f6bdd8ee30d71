/*
 * Declares the two payment endpoints the repository calls: a form-encoded POST that creates a
 * contract order, and a GET that looks up an order by its out-trade number.
 */
package app.pay.custom

import com.obrovan.core.tallalin.common.bean.OrderInfo
import com.obrovan.core.tallalin.zalvelia.repository.ZalveLiaResult
import network.ApiCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Both calls return a nullable ApiCall; the repository treats null as no response.
 */
interface ZalveLiaApi {

    /**
     * All six values are sent as form fields, with the price passed as a string.
     */
    @POST("/base/pays/v1/contract")
    @FormUrlEncoded
    fun createContract(
        @Field("pay_method") payMethod: String,
        @Field("trade_type") tradeType: String,
        @Field("product_id") productId: String,
        @Field("pay_price") payPrice: String,
        @Field("scene") scene: String,
        @Field("extra") extra: String
    ): ApiCall<OrderInfo?>?

    @GET("/base/pays/v1/search")
    fun searchOrder(@Query("out_trade_no") orderId: String): ApiCall<ZalveLiaResult?>?
}
