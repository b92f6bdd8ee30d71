/*
 * Implements the payment module by wiring one BillingClientManager, ProductQueryManager,
 * PurchaseFlowManager and PurchaseHandler together and forwarding their outcomes to the caller's
 * PayCallback. initialize stores reporting data, builds the billing client with the handler's
 * purchase listener, connects, and runs purchase recovery once connected. pay validates the input
 * and checks the rate limit, then stores the callback and marks the payment started. It then looks
 * up the price and runs the purchase flow on a background scope. The handler reports through
 * resultListener, which forwards to the stored callback. Failures after startPayment, and every
 * listener callback except onPurchaseSucceeded, call endPayment.
 */
package googlepay

import android.app.Activity
import android.content.Context
import app.billing.ProductDetails
import app.billing.QueryProductParam
import app.billing2.GooglePayRepository
import app.pay.callback.LogCallback
import app.pay.callback.PayCallback
import app.pay.callback.ProductListCallback
import payservice.GooglePayModule
import app.pay.PayResult
import app.pay.config.PayConfig
import app.purchase.PurchaseCallback
import app.purchase.PurchaseFlowManager
import app.purchase.PurchaseHandler
import checkout.StripeCheckoutParams
import billing.GooglePlayMetrics
import googlepay2.GooglePayLogTags
import googlepay2.onMainThreadPayFailed
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import tallalin.query.ProductQueryManager
import payment.PayError

/**
 * Google支付服务2
 *
 * 服务层，管理BillingClient生命周期，协调BillingClientManager、ProductQueryManager、PurchaseFlowManager和PurchaseHandler，
 * 实现跨层调度与埋点追踪。
 *
 * 初始化时配置埋点（ReportItem），支付入口处统计各阶段埋点。
 */
class GooglePayService2 : GooglePayModule {

    companion object {
        private const val TAG = "GooglePayService2"
    }

    /** 商品配置（从 PayConfig 提取），用于埋点上报 */
    private var productConfig: ReportItem? = null

   // 交易结果回调（保存用户调用 pay() 时传递的回调）
    private var purchaseCallback: PayCallback? = null

    /**
     * The same repository instance is passed to both PurchaseFlowManager and PurchaseHandler.
     */
    private val tracker: GooglePayRepository = GooglePayRepository()

    // ---- 直接创建各层实例 ----
    private val billingManager: BillingClientManager = BillingClientManager()
    /**
     * Shares billingManager, so product queries use the client that initialize creates.
     */
    private val orderService: ProductQueryManager = ProductQueryManager(billingManager)

    // 服务内协程作用域
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineName("GooglePayService2")
    )

    // 内建的默认监听器，处理回调并转发给业务侧
    private val resultListener = object : PurchaseCallback {
        // Each handler outcome goes to whichever PayCallback pay stored last. Until the first pay,
        // purchaseCallback is null and the forward is skipped.
        override fun onPurchaseStarted(result: PurchaseResult) {
            resolveOrderFacade().endPayment()
            purchaseCallback?.onIgnored(result.toPurchaseRequest())
            GooglePlayMetrics.instance.trackSessionEndPending()
        }

        // Only logs. It neither calls endPayment nor notifies purchaseCallback.
        override fun onPurchaseSucceeded(result: PurchaseResult) {
            GooglePayLogTags.tag.i(
                TAG, "onRecoverySuccess :: orderId=${result.orderId}, products=${result.productIds}"
            )
        }

        override fun onPurchaseFailed(result: PurchaseResult) {
            resolveOrderFacade().endPayment()
            purchaseCallback?.onError(result.error.code, result.error.message, result.toPurchaseRequest())
            GooglePlayMetrics.instance.trackSessionEndFailed()
        }

        override fun onPurchaseCancelled(result: PurchaseResult) {
            resolveOrderFacade().endPayment()
            purchaseCallback?.onCancel(result.toPurchaseRequest())
            GooglePlayMetrics.instance.trackSessionEndSuccess()
        }

        override fun onPurchaseRestored(result: PurchaseResult) {
            resolveOrderFacade().endPayment()
            purchaseCallback?.onSuccess(result.toPurchaseRequest())
            GooglePlayMetrics.instance.trackSessionEndCancel()
        }
    }

    // 订单管理器
    private val orderFacadeLazy = lazy {
        // Created on first use. Both pay and the handler's construction reach it through
        // resolveOrderFacade, so they share this one instance.
        PurchaseFlowManager(
            clientManager = billingManager,
            productManager = orderService,
            repository = tracker
        )
    }

    // 延迟初始化管理器
    private val queryFacadeLazy = lazy {
        // Building the handler also forces the flow manager into existence. initialize triggers
        // this before the billing client exists, because the client is built with the handler's
        // purchasesListener.
        PurchaseHandler(
            clientManager = billingManager,
            purchaseFlowManager = resolveOrderFacade(),
            repository = tracker,
            scope = scope,
            listener = resultListener
        )
    }


    // Getters
    private fun resolveOrderFacade(): PurchaseFlowManager = orderFacadeLazy.value
    private fun resolveQueryFacade(): PurchaseHandler = queryFacadeLazy.value

    // ========== 公开 API 委托调用 ==========

    override fun initialize(context: Context, config: PayConfig) {
        GooglePayLogTags.tag.d(TAG, "initSdk :: config = $config")
        // Built before the metrics call and before client creation. A repeated initialize replaces
        // this item, but initialize2 then returns early and keeps the first client.
        productConfig = ReportItem(
            userId = config.userId,
            region = config.region,
            nation = config.nation
        )
        // 配置埋点数据：在 BillingClient 创建之前完成
        GooglePlayMetrics.instance.routeSessionStartToConfig(productConfig!!,billingManager)

        // 创建 BillingClient 实例
        billingManager.initialize2(
            context = context,
            purchaseUpdateListener = resolveQueryFacade().purchasesListener
        )

        // 连接 BillingClient  建立连接后回调
        billingManager.connect { result ->
            GooglePayLogTags.tag.i(TAG, "initSdk :: connect, google result: $result")
            // Recovery runs only after a successful connection. A failed connect here is only
            // logged, and checkUnfinishedPurchases can trigger recovery later.
            if (result) {
                //成功
                resolveQueryFacade().handlePurchaseRecovery()
            }
        }
    }

    /**
     * The uploader is a field on the shared metrics instance, so the most recently set logCallback
     * is used.
     */
    override fun setLogCallback(logCallback: LogCallback) {
        GooglePlayMetrics.instance.uploader = logCallback
    }

    override fun getProductsList(param: QueryProductParam, callback: ProductListCallback) {
        // 协程拉取商品并回调
        scope.launch {
            // The scope runs on Dispatchers.Default under a SupervisorJob. The callback is
            // therefore invoked from that dispatcher after the suspend query returns, and a
            // failing query does not cancel other jobs in the scope.
            val result = orderService.queryProducts(param)
            callback.onProductList(result.isSuccess, result.products)
        }
    }

    override fun checkUnfinishedPurchases() {
        // Runs the same recovery that initialize starts after a successful connect, and builds
        // PurchaseHandler if it does not exist yet.
        resolveQueryFacade().handlePurchaseRecovery()
    }

    /**
     * purchaseCallback is replaced only after all three checks pass, so a rejected call keeps the
     * previous callback in place for resultListener.
     */
    override fun pay(activity: Activity, param: ProductDetails, callback: PayCallback) {
        // 1. 参数校验
        if (!param.isValid()) {
            // Both validation failures, and the rate-limit failure, return before startSession and
            // startPayment. There is no payment state to end, and PayResult.EMPTY is reported.
            GooglePayLogTags.tag.e(TAG, "pay :: invalid productId or scene")
            val error = PayError.InvalidParameter("productId or scene is invalid")
            GooglePlayMetrics.instance.trackParamValidateFailed(param.planId, "productId or scene is invalid")
            callback.onError(error.code, error.message, PayResult.EMPTY)
            return
        }

        // Only StripeCheckoutParams passes. Any other ProductDetails is rejected even when isValid
        // returned true.
        if (param !is StripeCheckoutParams){
            GooglePayLogTags.tag.e(TAG, "pay :: param is not GooglePaymentParam!")
            val error = PayError.InvalidParameter("please check your param and payType, param is not GooglePaymentParam")
            GooglePlayMetrics.instance.trackParamValidateFailed(param.planId, "param is not GooglePaymentParam")
            callback.onError(
                error.code,
                error.message,
                PayResult.EMPTY
            )
            return
        }

        //2.  checkRateLimit
        val checkRate = resolveOrderFacade().checkRateLimit()
        if (!checkRate.isSuccess) {
            GooglePayLogTags.tag.w(TAG, "launchGooglePay :: check failed: ${checkRate.error}")
            GooglePlayMetrics.instance.trackParamValidateFailed(param.planId, checkRate.error.message)
            callback.onError(
                checkRate.error.code,
                checkRate.error.message,
                PayResult.EMPTY
            )
            return
        }

        // 埋点：开始新支付会话
        GooglePlayMetrics.instance.startSession(param.planId)

        // 2. 设置监听器
        purchaseCallback = callback

        // 3. 标记支付状态
        resolveOrderFacade().startPayment()

        // 4. 查询商品价格（通过 ProductQueryManager）→ 启动支付流程
        scope.launch {
            GooglePayLogTags.tag.i(TAG, "launchGooglePay :: start payment")
            GooglePlayMetrics.instance.trackPriceLookupStart()

            // 查找ProductDetails
            val paymentPrice = orderService.findProductPrice(param)
            // EMPTY, or a price with 0 micros or missing text or currency, fails here. endPayment
            // balances the startPayment made before the launch.
            if (!paymentPrice.isValid) {
                GooglePayLogTags.tag.e(TAG, "launchGooglePay :: invalid payment price: $paymentPrice")
                GooglePlayMetrics.instance.trackPriceLookupFailed()
                val error = PayError.PriceInfoMissing
                callback.onMainThreadPayFailed(
                    code = error.code,
                    msg = error.message,
                    result = PayResult.EMPTY
                )
                resolveOrderFacade().endPayment()
                return@launch
            }

            // 埋点：查价成功
            GooglePlayMetrics.instance.trackPriceLookupSuccess(
                formattedPrice = paymentPrice.formattedPrice,
                currency = paymentPrice.priceCurrencyCode
            )

            // 5. 使用PurchaseFlowManager执行完整支付流程
            val flowResult = resolveOrderFacade().executePurchaseFlow(activity, param, paymentPrice)
            // On success this block reports nothing and does not call endPayment, unlike the
            // failure branch.
            if (!flowResult.isSuccess) {
                callback.onMainThreadPayFailed(
                    code = flowResult.error.code,
                    msg = flowResult.error.message,
                    result = PayResult(flowResult.orderId, flowResult.productIds)
                )
                resolveOrderFacade().endPayment()
            }
        }
    }

    /**
     * Only logs. The scope, the billing client and the stored callback are left untouched.
     */
    override fun release() {
        GooglePayLogTags.tag.d(TAG, "release")
    }
}
