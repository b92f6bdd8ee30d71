/*
 * Declares Retrofit GET endpoints under asset/v1 for the asset screens: paged order and
 * consumption records, the chat ticket tab, the order appeal entry and refund reasons, each
 * returning an ApiCall of its response bean.
 */
package products.datasource

import com.pelvinix.ixradex.products.repo.bean.ChatTicketResponse
import com.pelvinix.ixradex.products.repo.bean.ConsumeRecordResponse
import com.pelvinix.ixradex.products.repo.bean.OrderDisputeEntranceResponse
import com.pelvinix.ixradex.products.repo.bean.ProductRefundReasonResponse
import com.pelvinix.ixradex.products.repo.bean.RechargeRecordResponse
import network.ApiCall
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AssetApi {

    /**
     * Kotlin defaults apply when callers omit page or page_size, and Retrofit leaves a null
     * category out of the query string.
     */
    @GET("asset/v1/order_list")
    fun fetchOrderList(
        @Query("page") page: Int = 1,
        @Query("category") category: String? = null,
        @Query("page_size") pageSize: Int = 20,
    ): ApiCall<RechargeRecordResponse>

    @GET("asset/v1/chat_ticket_tab")
    fun fetchChatTicketTab(): ApiCall<ChatTicketResponse>

    /**
     * consume_type is substituted into the path, so one method reaches several endpoints; detailId
     * has no default and comes after the defaulted pageSize, so callers who skip pageSize must
     * pass detailId by name.
     */
    @GET("asset/v1/{consume_type}")
    fun fetchConsumeRecord(
        @Path("consume_type") consumeType: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("detail_id") detailId: Int,
        @Query("asset_type") assetType: Int = 0,
    ): ApiCall<List<ConsumeRecordResponse>>

    /***
     * 问题单入口
     */
    @GET("asset/v1/order_appeal_entry")
    fun fetchOrderAppealEntry(@Query("category") category: String): ApiCall<OrderDisputeEntranceResponse>

    /***
     * 退款原因列表
     */
    @GET("asset/v1/refund_reason")
    fun fetchRefundReason(@Query("detail_id") detailId: Int): ApiCall<ProductRefundReasonResponse>


}
