/*
 * Runs a Google Play purchase in stages. It gates requests with checkRateLimit, asks the server
 * through GooglePayService to create an order, and looks up the Play product through
 * ProductQueryManager. It then launches the billing flow, passing the order id to the flow params
 * builder. The PAYING state only changes through startPayment and endPayment, which callers must
 * invoke around a payment; executePurchaseFlow never touches it. pendingOrder holds the last order
 * the server returned successfully. GooglePlayMetrics is told the outcome of each stage.
 */
package app.purchase

import android.app.Activity
import app.billing.ProductDetails
import app.billing2.GooglePayService
import billing.GooglePlayMetrics
import checkout.StripeCheckoutParams
import n7.m_2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.obrovan.core.tallalin.common.bean.OrderInfo
import googlepay.BillingClientManager
import googlepay.OrderCreationResult
import googlepay.PaymentPrice
import googlepay.PaymentResult
import googlepay.PaymentStatus
import googlepay.PurchaseOrderInfo
import googlepay2.GooglePayLogTags
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import tallalin.query.ProductQueryManager
import payment.PayError

/**
 * 购买流程管理器
 *
 * 职责：
 * - 管理支付状态
 * - 协调订单创建和商品查询
 * - 执行 Billing Flow
 */
class PurchaseFlowManager(
    private val clientManager: BillingClientManager,
    private val productManager: ProductQueryManager,
    private val repository: GooglePayService
) {
    // ==================== 支付状态管理 ====================

    private var state: PaymentStatus = PaymentStatus.IDLE
    /**
     * Wall-clock millis of the last request that passed checkRateLimit; the starting 0 lets the
     * first request through.
     */
    private var lastRequestTime = 0L

    /**
     * 是否正在支付
     */
    val isPaying: Boolean
        get() = state == PaymentStatus.PAYING

    /**
     * 检查是否可以发起支付请求 (点击频率检测)
     */
    fun checkRateLimit(): PaymentResult {
        // A payment in progress is rejected before the timing check, so such a rejection leaves
        // lastRequestTime unchanged.
        val currentStatus = state
        if (currentStatus == PaymentStatus.PAYING) {
            return PaymentResult(
                isSuccess = false,
                orderId = "",
                productIds = emptyList(),
                error = PayError.AlreadyInPayment
            )
        }

        val now = System.currentTimeMillis()
        // A request 500 ms or less after the last accepted one fails. For example, if the last was
        // accepted at 10000, a request at 10500 is rejected and one at 10501 passes.
        if (now - lastRequestTime <= 500L) {
            return PaymentResult(
                isSuccess = false,
                orderId = "",
                productIds = emptyList(),
                error = PayError.ClickTooFast
            )
        }

        // Only accepted requests move the window, so rapid rejected clicks do not keep pushing it
        // forward.
        lastRequestTime = now
        return PaymentResult(
            isSuccess = true,
            orderId = "",
            productIds = emptyList()
        )
    }

    /**
     * 开始支付
     */
    fun startPayment() {
        // Nothing in this class calls this; isPaying and checkRateLimit see PAYING only after a
        // caller does.
        state = PaymentStatus.PAYING
        GooglePayLogTags.tag.i(TAG, "startPayment")
    }

    /**
     * 结束支付
     */
    fun endPayment() {
        // Returns to IDLE so checkRateLimit accepts new requests again.
        state = PaymentStatus.IDLE
        GooglePayLogTags.tag.i(TAG, "endPayment")
    }

    // ==================== 创建订单 ====================

    /**
     * 创建订单
     *
     * @param productDetails 商品信息
     * @param skuDetails 价格信息
     * @return OrderCreationResult 包含创建结果和订单信息
     */
    suspend fun createOrder(
        productDetails: ProductDetails,
        skuDetails: PaymentPrice
    ): OrderCreationResult = suspendCancellableCoroutine { continuation ->

        repository.payWithOrder(
            productId = productDetails.planId,
            price = skuDetails.formattedPrice,
            priceAmountMicros = skuDetails.priceAmountMicros,
            priceCurrencyCode = skuDetails.priceCurrencyCode,
            scene = productDetails.productId,
            extraJson = productDetails.name
        ) { success, code, orderInfo, msg ->
            continuation.resume(
                OrderCreationResult(
                    success = success,
                    code = code,
                    orderInfo = orderInfo,
                    message = msg
                )
            )
        }
    }

    // ==================== 执行购买流程 ====================

    /**
     * 执行完整的购买流程
     *
     * 流程：
     * 1. 创建订单 → 2. 查询商品详情 → 3. 构建参数 → 4. 启动计费流程
     *
     * @param activity Activity
     * @param sku SKU 信息
     * @param skuDetails 价格信息
     * @return PaymentResult 支付结果
     */
    suspend fun executePurchaseFlow(
        activity: Activity,
        sku: StripeCheckoutParams,
        skuDetails: PaymentPrice
    ): PaymentResult {

        val metrics = GooglePlayMetrics.instance
        metrics.trackServerOrderStart()

        // Step 1: 创建订单
        val orderResult = createOrder(sku, skuDetails)
        // A server failure returns before pendingOrder is written, so it keeps its previous value.
        if (!orderResult.success) {
            metrics.trackServerOrderFailed(
                errorCode = orderResult.code.toString(),
                errorMessage = orderResult.message
            )
            return PaymentResult(
                isSuccess = false,
                orderId = "",
                productIds = listOf(sku.productId),
                error = PayError.CreatePaymentFailed("server code = ${orderResult.code}, message = ${orderResult.message}")
            )
        }

        // A successful result is expected to carry orderInfo; if it is null, the !! throws
        // NullPointerException.
        val orderInfo = orderResult.orderInfo!!

        GooglePayLogTags.tag.d(TAG, "executePurchaseFlow :: order created, orderInfo = $orderInfo")

        val orderId = orderInfo.orderId
        val productIdList = listOf(sku.productId)

        // 保存订单数据
        this.pendingOrder = PurchaseOrderInfo(orderId = orderId, productIds = productIdList)

        GooglePayLogTags.tag.d(TAG, "executePurchaseFlow :: orderId = $orderId, productIdList = $productIdList")

        // pendingOrder has already been set with this id, so an empty id still replaces the
        // previous pending order.
        if (orderInfo.orderId.isEmpty()) {
            GooglePayLogTags.tag.e(TAG, "executePurchaseFlow :: orderId is empty")
            metrics.trackServerOrderFailed(
                errorCode = orderResult.code.toString(),
                errorMessage = "orderId is empty"
            )
            return PaymentResult(
                isSuccess = false,
                orderId = orderId,
                productIds = productIdList,
                error = PayError.ServerOrderIdEmpty
            )
        }

        // The order id is recorded in metrics only after it is known to be non-empty.
        metrics.trackServerOrderSuccess(orderId)
        metrics.recordOrderId(orderId)

        // Step 2: 查询商品详情
        metrics.trackProductQueryStart()
        // Looks up the Play product by the checkout product id and subscription flag; null means
        // nothing was found and ends the flow.
        val googleDetails = productManager.queryProductForPurchase(sku.productId, sku.isSubscription)

        if (googleDetails == null) {
            GooglePayLogTags.tag.e(TAG, "executePurchaseFlow :: query product details failed")
            metrics.trackProductQueryFailed()
            return PaymentResult(
                isSuccess = false,
                orderId = orderId,
                productIds = productIdList,
                error = PayError.GoogleProductQueryFailed()
            )
        }

        metrics.trackProductQuerySuccess()

        // Step 3: 启动计费流程
        return launchBillingFlow(activity, orderInfo, sku, googleDetails)
    }

    /**
     * 启动计费流程
     */
    fun launchBillingFlow(
        activity: Activity,
        orderInfo: OrderInfo,
        paymentParam: StripeCheckoutParams,
        productDetails: m_2
    ): PaymentResult {
        // Both ids are taken up front so every failure result below can still report which order
        // and product it concerned.
        val orderId = orderInfo.orderId
        val productIdList = listOf(paymentParam.productId)

        // 获取 BillingClient
        val billingClient = clientManager.billingClient
        // Without a billing client no flow can start; the order already exists on the server at
        // this point.
        if (billingClient == null) {
            GooglePayLogTags.tag.e(TAG, "launchBillingFlow :: billingClient is null")
            return PaymentResult(
                isSuccess = false,
                orderId = orderId,
                productIds = productIdList,
                error = PayError.BillingClientNull
            )
        }

        // 构建参数
        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)

        // 如果是订阅且有 offerToken，设置它
        if (paymentParam.isSubscription && paymentParam.offerToken.isNotEmpty()) {
            // Picks the offer whose a() equals the requested offerToken and uses that offer's own
            // token. If no offer matches, no offer token is set.
            val offerDetails = productDetails.subscriptionOfferDetails?.find { it.a() == paymentParam.offerToken }
            offerDetails?.offerToken?.let {
                paramsBuilder.setOfferToken(it)
            }
        }

        val build = paramsBuilder.build()

        // A single ProductDetailsParams is sent, and orderId is handed to b on the flow params
        // builder.
        val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(build)).b(orderId).build()

        // 启动计费流程
        val billingResult = GooglePlayMetrics.instance.let { metrics ->
            metrics.trackBillingFlowStart()
            billingClient.launchBillingFlow(activity, billingFlowParams).also { result ->
                GooglePayLogTags.tag.d(
                    TAG,
                    "launchBillingFlow :: responseCode = ${result.responseCode}, debugMessage = ${result.debugMessage}"
                )
                // OK counts as a successful flow start; any other code is recorded with its debug
                // message.
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    metrics.trackBillingFlowSuccess()
                } else {
                    metrics.trackBillingFlowFailed(result.responseCode, result.debugMessage)
                }
            }
        }
        // Non-OK codes become a PayError built from the response code and debug message.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            val payError = PayError.createError(code = billingResult.responseCode, debugMessage = billingResult.debugMessage)

            return PaymentResult(
                isSuccess = false,
                orderId = orderId,
                productIds = productIdList,
                error = payError
            )
        }

        // Play Billing reports OK here when the purchase screen is launched, not when the purchase
        // is done. BillingFlowLaunched in the error field marks that stage even though isSuccess
        // is true.
        return PaymentResult(
            isSuccess = true,
            orderId = orderId,
            productIds = productIdList,
            error = PayError.BillingFlowLaunched
        )
    }

    /**
     * Starts as EMPTY and is written only by executePurchaseFlow, after the server reports
     * success.
     */
    var pendingOrder: PurchaseOrderInfo = PurchaseOrderInfo.EMPTY
        private set

    companion object {
        private const val TAG = "PurchaseFlowManager"
    }
}
