/*
 * Defines the Retrofit endpoints for gold coin products and bean seller trading: product lists,
 * the seller's auto reply text or image, withdraw info, seller messages, SVIP info and pop-up
 * state, gold exchange, bean orders from creation through detail and confirmation, transfer target
 * search and transfer, first recharge details, weekly tasks and appeals. Reads are GET calls with
 * query parameters. Writes post a request bean as @Body, a url-encoded form field or a multipart
 * part. Write calls declared as ApiCall<Any> map their result to no specific bean.
 */
package products.datasource

import com.pelvinix.ixradex.products.repo.bean.BeansOrderDetailResponse
import com.pelvinix.ixradex.products.repo.bean.CoinSellerMsgRequestBody
import com.pelvinix.ixradex.products.repo.bean.ConfirmOrderRequestBody
import com.pelvinix.ixradex.products.repo.bean.CreateOrderRequestBody
import com.pelvinix.ixradex.products.repo.bean.CreateOrderResponse
import com.pelvinix.ixradex.products.repo.bean.ExchangeGoldRequest
import com.pelvinix.ixradex.products.repo.bean.FirstRechargeInfoResponse
import com.pelvinix.ixradex.products.repo.bean.GoldBeanSellerUploadImageResponse
import com.pelvinix.ixradex.products.repo.bean.QuadaTixOrdersResponse
import com.pelvinix.ixradex.products.repo.bean.QuadaTixSellersResponse
import com.pelvinix.ixradex.products.repo.bean.QuadaTixTransRequestBody
import com.pelvinix.ixradex.products.repo.bean.QuadaTixTransResponse
import com.pelvinix.ixradex.products.repo.bean.QuadaTixTransSearchResponse
import com.pelvinix.ixradex.products.repo.bean.OrderAppealRequestBody
import com.pelvinix.ixradex.products.repo.bean.ProductsResponse
import com.pelvinix.ixradex.products.repo.bean.ProductsResponseV2
import com.pelvinix.ixradex.products.repo.bean.SvipInfoResponse
import com.pelvinix.ixradex.products.repo.bean.SvipPopShowResponse
import com.pelvinix.ixradex.products.repo.bean.WeekRewardResponse
import com.pelvinix.ixradex.products.repo.bean.WithDrawResponse
import network.ApiCall
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface BeanApi {
    /**
     * category may be null here and is then dropped from the query, whereas fetchProductListV2
     * requires a non-null category; the two return different response beans, so callers pick the
     * version by the bean they parse.
     */
    @GET("product/v1/product_list")
    fun fetchProductList(
        @Query("scene") scene: String,
        @Query("category") category: String?,
    ): ApiCall<ProductsResponse>

    /**
     * 获取商品列表 V2
     */
    @GET("product/v1/product_list_v2")
    fun fetchProductListV2(
        @Query("scene") scene: String,
        @Query("category") category: String,
    ): ApiCall<ProductsResponseV2>

    /***
     * 获取豆商的自动回复
     */
    @GET("asset/v1/coin_seller/auto_reply")
    fun getCoinSellerAutoReply(): ApiCall<GoldBeanSellerUploadImageResponse>


    /***
     * 设置自动回复的文本
     */
    @FormUrlEncoded
    @POST("asset/v1/coin_seller/set_auto_reply")
    fun setCoinSellerAutoReply(@Field("text") text: String): ApiCall<Any>

    /***
     * 设置自动回复的图片
     */
    @Multipart()
    @POST("asset/v1/coin_seller/set_auto_reply")
    fun setCoinSellerAutoReplyImage(@Part file: MultipartBody.Part): ApiCall<Any>

    /***
     * 查询提现金额信息
     */
    @GET("asset/v1/withdraw_info")
    fun getWithdrawInfo(): ApiCall<WithDrawResponse>

    /***
     * 发送豆商消息
     */
    @POST("asset/v1/coin_seller_msg")
    fun sendCoinSellerMsg(@Body body: CoinSellerMsgRequestBody): ApiCall<Any>

    /***
     * 查询svip信息
     */
    @GET("member/v1/svip_info")
    fun getSvipInfo(): ApiCall<SvipInfoResponse>

    /***
     * 兑换金币
     */
    @POST("asset/v1/exchange_gold")
    fun exchangeGold(@Body body: ExchangeGoldRequest): ApiCall<Any>

    /***
     * 查询用户下的订单列表
     */
    @GET("asset/v1/bean_order_list")
    fun getBeanOrderList(
        @Query("type") type: Int,
        @Query("page") page: Int,
    ): ApiCall<QuadaTixOrdersResponse>

    /***
     * 获取推荐的豆商信息
     */
    @GET("asset/v1/recommend_coin_seller")
    fun recommendCoinSeller(): ApiCall<QuadaTixSellersResponse>

    /***
     * 查询划转目标
     */
    @GET("asset/v1/search_transfer_bean")
    fun searchTransferBean(
        @Query("target_id") target_id: String,
        @Query("transfer_count") transfer_count: Long,
    ): ApiCall<QuadaTixTransSearchResponse>

    /***
     * 创建豆商订单
     */
    @POST("asset/v1/create_bean_order")
    fun createBeanOrder(@Body body: CreateOrderRequestBody): ApiCall<CreateOrderResponse>

    /***
     * 订单详情
     */
    @GET("asset/v1/bean_order_detail")
    fun getBeanOrderDetail(@Query("order_id") orderId: Long): ApiCall<BeansOrderDetailResponse>

    /***
     * 确认订单
     */
    @POST("asset/v1/bean_order_confirm")
    fun confirmBeanOrder(@Body body: ConfirmOrderRequestBody): ApiCall<Any>

    /***
     * 查询首充信息
     */
    @GET("product/v1/msg_first_recharge/detail")
    fun getFirstRechargeDetail(): ApiCall<FirstRechargeInfoResponse>

    /***
     * 获取每周奖励任务
     */
    @GET("activity/v1/bean_week_task")
    fun getBeanWeekTask(): ApiCall<WeekRewardResponse>


    /***
     * 提交问题单
     */
    @POST("asset/v1/report")
    fun reportOrderAppeal(@Body orderAppealRequestBody: OrderAppealRequestBody): ApiCall<Any>

    /***
     * 划转
     */
    @POST("asset/v1/transfer_bean")
    fun transferBean(@Body body: QuadaTixTransRequestBody): ApiCall<QuadaTixTransResponse>

    /***
     * 查询svip弹窗展示
     */
    @GET("member/v1/svip_pop_show")
    fun getSvipPopShow(): ApiCall<SvipPopShowResponse>
}
