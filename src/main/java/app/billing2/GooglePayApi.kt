/*
 * Declares three Retrofit form-encoded POST endpoints for the Google Play payment flow: creating a
 * server order, reporting a purchase result and consuming a purchase. Each argument goes out as a
 * form field named by its Field annotation, not by the Kotlin parameter name.
 */
package app.billing2

import com.obrovan.core.tallalin.common.bean.OrderInfo
import com.obrovan.core.tallalin.googlepay.repository.bean.GoogleBillingPayResponse
import network.ApiCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every call returns a nullable ApiCall; callers treat null as no server response.
 */
interface GooglePayApi {

    /**
     * The price is sent twice: once as the display string and once as a Long amount in micros,
     * with the currency code as its own field. Renaming a Kotlin parameter leaves the wire name
     * unchanged.
     */
    @FormUrlEncoded
    @POST("/base/pays/v1/contract")
    fun createOrder(
        @Field("pay_method") payMethod: String,
        @Field("product_id") productId: String,
        @Field("pay_price") payPrice: String,
        @Field("price_amount_micros") payPriceAmountMicros: Long,
        @Field("price_currency_code") payPriceCodeByCurrencyCode: String,
        @Field("scene") scene: String,
        @Field("extra") extras: String
    ): ApiCall<OrderInfo>?


    @FormUrlEncoded
    @POST("/base/pays/v1/google_pay_result")
    fun reportPaymentResult(
        @Field("out_trade_no") outTradeNo: String,
        @Field("data") data: String,
        @Field("retry") retry: Int,
        @Field("desc") desc: String,
        @Field("result_code") resultCode: Int
    ): ApiCall<GoogleBillingPayResponse>?


    @FormUrlEncoded
    @POST("/base/pays/v1/google_pay_consume")
    fun consumeGooglePay(
        @Field("google_pay_id") googlePayId: String
    ): ApiCall<Void>?

}
