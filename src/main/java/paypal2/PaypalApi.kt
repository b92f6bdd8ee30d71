/*
 * Declares Retrofit endpoints that fetch the payer record, look up an order by trade number and
 * create a form-encoded contract. Each one returns an ApiCall wrapper whose body may be null, and
 * callers await it.
 */
package paypal2

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

import com.obrovan.core.tallalin.common.bean.OrderInfo
import com.obrovan.core.tallalin.paypal.repository.PaypalPaymentUidResponse

import network.ApiCall

interface PaypalApi {
    @GET("/base/pays/v1/paypal")
    fun getPaypalUid(): ApiCall<PaypalPaymentUidResponse?>

    @GET("/base/pays/v1/search")
    fun searchOrder(@Query("out_trade_no") orderId: String): ApiCall<OrderQueryResponse?>

    /**
     * Arguments bind by position: the metadata ID goes out as a header, and the other seven values
     * go out as form fields in this order, with priceUsd sent as pay_price.
     */
    @FormUrlEncoded
    @POST("/base/pays/v1/contract")
    fun createContract(
        @Header("PayPalClientMetadataId") payPalClientMetadataId: String,
        @Field("pay_method") payMethod: String,
        @Field("trade_type") tradeType: String,
        @Field("product_id") productId: String,
        @Field("pay_price") priceUsd: String,
        @Field("email") email: String,
        @Field("scene") scene: String,
        @Field("extra") extra: String
    ): ApiCall<OrderInfo?>
}
