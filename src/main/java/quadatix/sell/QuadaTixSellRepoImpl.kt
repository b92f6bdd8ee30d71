/*
 * Wraps the bean and coin-seller endpoints of BeanApi behind the GoldBeanOrderApi interface,
 * turning each network response into a state object, a nullable result or a Boolean. Each method
 * builds its request, runs it with execute(onlySuccess = false) so that failed responses are still
 * returned, and then inspects them. Methods returning a state object check isSuccess and body(),
 * and they report an Error or Failure that carries the server or error-body message. Methods
 * returning a nullable result or a Boolean check isOk and data() instead. The only state held is
 * mApi, and no call order between the methods is required.
 */
package quadatix.sell

import app.quadatix.BeansOrderDetailState
import app.quadatix.QuadaTixOrdersData
import app.quadatix.QuadaTixOrdersState
import app.quadatix.QuadaTixSell
import app.quadatix.QuadaTixSellersState
import app.quadatix.QuadaTixTransSearchData
import app.quadatix.QuadaTixTransSearchState
import app.quadatix.QuadaTixWeekRewardData
import app.quadatix.QuadaTixWeekRewardProgress
import app.quadatix.QuadaTixWeekRewardResult
import app.i18n.ResourceHelper
import app.res.StringIds
import app.text.StringUtils.isBlank
import com.pelvinix.ixradex.products.repo.bean.CoinSellerMsgRequestBody
import com.pelvinix.ixradex.products.repo.bean.ConfirmOrderRequestBody
import com.pelvinix.ixradex.products.repo.bean.CreateOrderRequestBody
import com.pelvinix.ixradex.products.repo.bean.QuadaTixOrderInfo
import com.pelvinix.ixradex.products.repo.bean.QuadaTixTransRequestBody
import com.pelvinix.ixradex.products.repo.bean.OrderAppealRequestBody
import com.pelvinix.ixradex.products.repo.bean.WeekRewardResponse
import app.parse.SafeParser
import products.datasource.BeanApi
import app.storage.AppContextHolder

/**
 * Stateless apart from the injected API, so one instance can serve any number of calls.
 */
class QuadaTixSellRepoImpl(private val mApi: BeanApi) : GoldBeanOrderApi {


    override suspend fun loadGoldBeanPackages(): QuadaTixSellersState {
        val response = mApi.recommendCoinSeller().execute(onlySuccess = false)
        if (response == null || !response.isSuccess || response.body() == null) {
            // Prefers the response message and falls back to the error body's message when that is
            // blank. If response is null, both branches end in "", so the error text is empty.
            val error = if (isBlank(response?.message())) (response?.errorBody()?.message ?: "") else response?.message() ?: "";
            return QuadaTixSellersState.Error(error)
        }
        val body = response.body()
        // A successful call with no sellers is still an Error, but with an empty message, unlike
        // the transport failure above.
        return if (body?.coin_seller_list == null || body.coin_seller_list.isEmpty()) {
            QuadaTixSellersState.Error("")
        } else {
            QuadaTixSellersState.Success(body)
        }
    }

    override suspend fun createOrder(
        coinId: String,
        count: Long
    ): QuadaTixSell? {
        val request = QuadaTixTransRequestBody(target_id = coinId, transfer_count = count)
        // Transfer results are judged by isOk and data(), not isSuccess and body(). Any failure
        // collapses to null with no message.
        val response = mApi.transferBean(request).execute(onlySuccess = false)
        val body = response?.data()
        if (response == null || !response.isOk || body == null) {
            return null
        }
        // Only bean_count from the reply is kept.
        return QuadaTixSell(count = body.bean_count)
    }

    override suspend fun createOrderWithChannel(
        sellerId: String?,
        amount: Long,
        channel: String?
    ): QuadaTixOrderInfo? {
        val request = CreateOrderRequestBody(sellerId, amount, channel)
        val response = mApi.createBeanOrder(request).execute(onlySuccess = false)
        if (response == null || !response.isOk || response.data() == null) {
            return null
        }

        // data() was checked as non-null above, but a missing order_id still becomes 0L.
        // conversation_id may remain null.
        return QuadaTixOrderInfo(
            order_id = response.data()?.order_id ?: 0L,
            conversation_id = response.data()?.conversation_id
        )
    }

    override suspend fun loadGoldBeanBalance(): QuadaTixWeekRewardResult {
        val response = mApi.getBeanWeekTask().execute(onlySuccess = false)
        if (response == null || !response.isSuccess || response.body() == null) {
            val msg = if (isBlank(response?.message())) (response?.errorBody()?.message
                ?: "") else response?.message() ?: ""
            return QuadaTixWeekRewardResult.Error(msg)
        }
        val data: WeekRewardResponse? = response.body()
        // An empty or absent task_list yields Error("") even though the call itself succeeded.
        return if (data == null || data.task_list == null || data.task_list.isEmpty()) {
            QuadaTixWeekRewardResult.Error("")
        } else {
            val result = QuadaTixWeekRewardData(
                content = data.content,
                totalSalesAmount = data.total_sales_amount,
                finishTimestamp = data.finish_timestamp,
                taskList = data.task_list.map {
                    // unit_icon exists only at the top level of the reply, so the same icon is
                    // copied into every progress entry.
                    QuadaTixWeekRewardProgress(
                        salesShareRatio = it.sales_share_ratio,
                        salesShareAmount = it.sales_share_amount,
                        beanAmount = it.bean_amount,
                        unitIcon = data.unit_icon
                    )
                }
            )

            QuadaTixWeekRewardResult.Success(result)
        }
    }

    override suspend fun loadOrderDetail(orderId: Long): BeansOrderDetailState {
        val response = mApi.getBeanOrderDetail(orderId).execute(onlySuccess = false)
        if (response == null || !response.isSuccess || response.body() == null) {
            val msg = if (isBlank(response?.message())) (response?.errorBody()?.message
                ?: "") else response?.message() ?: ""
            return BeansOrderDetailState.Failure(msg)
        }

        val body = response.body();
        val order_id = body?.order;
        // An order whose order_id is 0 or negative counts as a failure with an empty message. For
        // example, a body holding order_id = 0 returns Failure("").
        return if (order_id == null || order_id.order_id <= 0) {
            BeansOrderDetailState.Failure("")
        } else {
            BeansOrderDetailState.Success(order_id)
        }
    }

    override suspend fun checkRefundable(orderId: Long): Boolean {
        val request = ConfirmOrderRequestBody(order_id = orderId)
        val response = mApi.confirmBeanOrder(request).execute(onlySuccess = false)
        // A null response gives false, and otherwise the result is the response's isOk flag.
        return response?.isOk ?: false
    }

    override suspend fun checkOrderPaid(orderId: Long, content: String): Boolean {
        val request = OrderAppealRequestBody(orderId, content)
        // Sends the order id and the appeal text. The result follows the same null-means-false
        // rule.
        val reponse = mApi.reportOrderAppeal(request).execute(onlySuccess = false)
        return reponse?.isOk ?: false
    }

    override suspend fun loadOrderPage(
        page: Int,
        pageSize: Int
    ): QuadaTixOrdersState {
        val response = mApi.getBeanOrderList(page, pageSize).execute(onlySuccess = false)
        if (response == null || !response.isSuccess || response.body() == null) {
            val msg = if (isBlank(response?.message())) (response?.errorBody()?.message
                ?: "") else response?.message() ?: ""
            return QuadaTixOrdersState.Error(msg)
        }

        val data = response.body();
        val list = data?.order_list;
        // An empty order list is reported as Error(""), so callers cannot tell an empty page apart
        // from a failed one by type alone.
        return if (list == null || list.isEmpty()) {
            QuadaTixOrdersState.Error("")
        } else {
            // data!! cannot be null here because list was read from it. toMutableList hands the
            // caller a new mutable copy of the list.
            QuadaTixOrdersState.Success(
                QuadaTixOrdersData(data!!.red_dot, list.toMutableList())
            )
        }
    }

    override suspend fun confirmPayment(conversationId: String?, content: String?): Boolean {
        val request = CoinSellerMsgRequestBody(
            SafeParser.parseLong(conversationId ?: ""),
            content
        )
        val response = mApi.sendCoinSellerMsg(request).execute(onlySuccess = false)
        return response?.isOk ?: false
    }

    override suspend fun loadOrderStatus(
        memberID: String?,
        id: Long
    ): QuadaTixTransSearchState {
        // A null memberID is sent as an empty string.
        val response = mApi.searchTransferBean(memberID.orEmpty(), id).execute(onlySuccess = false)
        if (response == null || !response.isSuccess || response.body() == null) {
            val msg = if (isBlank(response?.message())) (response?.errorBody()?.message
                ?: "") else response?.message() ?: ""
            return QuadaTixTransSearchState.Error(msg)
        }
        val target_member_id = response.body()?.target_member;
        // A reply without a target member id is turned into an Error holding the localized
        // member-not-found text, read through the application context.
        return if (isBlank(target_member_id?.id)) {
            QuadaTixTransSearchState.Error(
                ResourceHelper.getStringForContext(AppContextHolder.getContext(), StringIds.member_not_found)
            )
        } else {
            QuadaTixTransSearchState.Success(
                QuadaTixTransSearchData(
                    target_member_id?.id,
                    target_member_id?.member_id,
                    target_member_id?.nickname,
                    target_member_id?.avatar_url
                )
            )
        }
    }
}
