/*
 * Declares the gold bean purchase flow as suspend calls. These cover loading the sale packages and
 * the balance, and creating an order with or without an order channel. They also cover checking
 * whether an order needs payment or can be refunded, confirming payment with an item token, and
 * querying order detail, status and paged history. Results come back as state objects, booleans or
 * nullable order objects. Some calls take the order number as a Long, and others take it as a
 * String, sometimes together with a Long order id.
 */
package quadatix.sell

import app.quadatix.BeansOrderDetailState
import app.quadatix.QuadaTixOrdersState
import app.quadatix.QuadaTixSell
import app.quadatix.QuadaTixSellersState
import app.quadatix.QuadaTixTransSearchState
import app.quadatix.QuadaTixWeekRewardResult
import com.pelvinix.ixradex.products.repo.bean.QuadaTixOrderInfo

interface GoldBeanOrderApi {
    /**
     * 获取金豆售卖包信息
     */
    suspend fun loadGoldBeanPackages() : QuadaTixSellersState

    /**
     * 创建金豆订单
     */
    suspend fun createOrder(payChannel: String, quadaTix: Long) : QuadaTixSell?

    /**
     * Like createOrder, but it also sends orderChannel and returns QuadaTixOrderInfo instead of
     * QuadaTixSell.
     */
    suspend fun createOrderWithChannel(payChannel: String?, quadaTix: Long, orderChannel: String?) : QuadaTixOrderInfo?

    /**
     * 获取金豆余额
     */
    suspend fun loadGoldBeanBalance() : QuadaTixWeekRewardResult

    /**
     * 获取金豆订单信息
     */
    suspend fun loadOrderDetail(orderNo: Long): BeansOrderDetailState

    /**
     * 检查订单是否需要支付
     */
    suspend fun checkOrderPaid(orderId: Long, orderNo: String): Boolean

    /**
     * 订单退款检测
     */
    suspend fun checkRefundable(orderNo: Long) : Boolean

    /**
     * 历史订单查询接口
     */
    suspend fun loadOrderPage(page: Int, pageSize: Int): QuadaTixOrdersState

    /**
     * 支付状态确认
     */
    suspend fun confirmPayment(itemToken: String?, orderNo: String?): Boolean

    /**
     * 交易查询接口
     */
    suspend fun loadOrderStatus(orderNo: String?, orderId: Long): QuadaTixTransSearchState
}
