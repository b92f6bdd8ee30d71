/*
 * Runs a custom web payment. pay() checks that a start is allowed, saves the parameters in the
 * shared PaymentState, asks the server for an order and opens the returned URL in a browser, a
 * custom tab or the in-app WebView. checkUnfinishedPurchases() later queries the pending order's
 * status and reports success, failure or ignore to the callback kept by pay(). initialize() stores
 * the config and hands the same PaymentState to the metric collector.
 */
package app.zalvelia

import app.pay.callback.LogCallback
import app.pay.callback.PayCallback
import payservice.PayService
import android.app.Activity
import android.content.Context
import app.billing.ProductDetails
import app.navigation.WebviewPayMetricCollector
import app.pay.PayResult
import app.pay.config.PayConfig
import app.pay.custom.ZalveLiaRepository
import app.webview3.WebViewWarmUpManager
import com.obrovan.core.tallalin.zalvelia.view.ZalveLiaWebViewActivity
import core.mode.Mode
import core.mode.PaymentState
import oss.OssClient
import payment.PayError
import web.pay.PayContainerHelper
import web.pay.PayLog

class ZalveLiaService : PayService {

    /** 注入的支付配置（initialize 时写入）。 */
    private lateinit var config: PayConfig

    /** 支付回调。收集 pay() 调用处传入的回调。 */
    private var callback: PayCallback? = null

    /** 接口客户端。 */
    private val apiClient by lazy { ZalveLiaRepository() }

    /**
     * 设置日志回调。
     */
    override fun setLogCallback(logCallback: LogCallback) {
        WebviewPayMetricCollector.setCallBack(logCallback)
    }

    /**
     * 查询未完成交易。
     */
    override fun checkUnfinishedPurchases() {
        // With nothing in progress no query is sent and no callback fires.
        if (!paymentState.isInProgress()) {
            PayLog.i("ZalveLiaService", "checkUnfinishedPurchases: no payment in progress")
            return
        }
        // The key is read before clear() resets the state, so the query still targets the order
        // that pay() recorded.
        val pendingKey = paymentState.getPendingKey()
        paymentState.clear()
        apiClient.zalveLiaSearch(pendingKey) { success, status ->
            PayLog.i("ZalveLiaService", "zalveLiaSearch: success = $success, status = $status")
            // A failed query returns without telling the callback or recording a metric.
            if (!success) {
                return@zalveLiaSearch
            }
            when {
                status == Mode.Success -> {
                    callback?.onSuccess(buildPayResult())
                    WebviewPayMetricCollector.reportQuerySuccess()
                }
                status == Mode.Failed -> {
                    val err = PayError.ZalveLiaPaymentFailed
                    callback?.onError(err.code, err.message, buildPayResult())
                    WebviewPayMetricCollector.reportQueryFailed(err)
                }
                status == Mode.Canceled -> {
                    callback?.onIgnored(buildPayResult())
                    WebviewPayMetricCollector.reportQueryCancel()
                }
                // ModeOther reaches onIgnored just like Canceled, but goes to a separate metric.
                status == Mode.ModeOther -> {
                    callback?.onIgnored(buildPayResult())
                    WebviewPayMetricCollector.reportQueryUnknown()
                }
            }
        }
    }

    /**
     * 初始化操作。
     */
    override fun initialize(context: Context, config: PayConfig) {
        this.config = config
        WebviewPayMetricCollector.configure(paymentState, config)
        OssClient.logInit()
    }

    /**
     * 拉起支付。
     */
    override fun pay(activity: Activity, param: ProductDetails, callback: PayCallback) {
        // A refused start only records a metric. The callback passed in is neither stored nor
        // invoked.
        if (!paymentState.canStart()) {
            WebviewPayMetricCollector.reportStartTooFast()
            return
        }
        WebViewWarmUpManager.preWarm(activity)
        // Kept in a field, so each pay() replaces the previous callback and later query results go
        // to the latest one.
        this.callback = callback
        // The cast throws ClassCastException if param is not a CustomPaymentParam.
        val customParam = param as CustomPaymentParam
        // checkUnfinishedPurchases() reads this saved state through isInProgress() and
        // getPendingKey(). Each failure branch below clears it again.
        paymentState.save(customParam)
        WebviewPayMetricCollector.reportStartBilling(customParam.productId)
        apiClient.zalveLia(
            customParam.paymentType,
            customParam.tradeType,
            customParam.productId,
            customParam.formattedPrice,
            customParam.scene,
            customParam.extra
        ) { success, code, orderInfo, msg ->
            PayLog.i(
                "ZalveLiaService",
                "zalveLia: success = $success, code = $code, orderInfo = $orderInfo, serverMessage = $msg"
            )
            // Order info is recorded before success is checked, so it is stored even when the
            // order request failed.
            paymentState.setOrderInfo(orderInfo)

            val orderId = orderInfo.orderId
            val productId = orderInfo.productId
            val payUrl = orderInfo.redirectUrl
            // A null jumpType is reported to metrics as an empty string.
            val jumpType = orderInfo.jumpType ?: ""
            if (!success) {
                paymentState.clear()
                val err = PayError.ZalveLiaOrderFailed(msg)
                this.callback?.onError(err.code, err.message, PayResult(orderId, listOf(productId)))
                WebviewPayMetricCollector.reportStartBillingError(err)
                return@zalveLia
            }
            // A successful order with no URL counts as invalid. State is cleared and the error
            // carries the order's ids.
            if (orderInfo.urlIsEmpty()) {
                paymentState.clear()
                val err = PayError.ZalveLiaOrderInfoInvalid
                this.callback?.onError(err.code, err.message, PayResult(orderId, listOf(productId)))
                WebviewPayMetricCollector.reportOrderInfoInvalid(err)
                return@zalveLia
            }
            // 支付拉起
            WebviewPayMetricCollector.reportPayOpen(payUrl, jumpType)
            // Browser is checked before custom tabs; anything else goes to the WebView path.
            when {
                orderInfo.openByBrowser() -> PayContainerHelper.openByBrowser(activity, payUrl)
                orderInfo.openByCustomTabs() -> PayContainerHelper.launch(activity, payUrl)
                else -> {
                    // Only the WebView path needs an order id. The browser and custom-tab paths
                    // open the URL without it.
                    if (orderInfo.orderIdIsEmpty()) {
                        paymentState.clear()
                        val err = PayError.ZalveLiaWebViewOrderIdEmpty
                        this.callback?.onError(
                            err.code,
                            err.message,
                            PayResult(orderId, listOf(productId))
                        )
                        WebviewPayMetricCollector.reportOrderIdEmpty(err)
                        return@zalveLia
                    }
                    // 拉起WebView支付
                    ZalveLiaWebViewActivity.start(
                        activity, payUrl, customParam.paymentType, customParam.tradeType,
                    )
                }
            }
        }
    }

    /**
     * 释放，仅记录日志。
     */
    override fun release() {
        // config, callback and paymentState are left as they are.
        PayLog.d("ZalveLiaService", "release")
    }

    // ━━━ 内部 ━━━

    /**
     * 构建支付结果
     */
    private fun buildPayResult(): PayResult {
        // Each nextPendingId() call fills one field: one for the order id, one for the single
        // product id.
        return PayResult(paymentState.nextPendingId(), listOf(paymentState.nextPendingId()))
    }

    /**
     * Shared by pay(), checkUnfinishedPurchases() and the metric collector, which gets this same
     * instance in initialize().
     */
    private val paymentState = PaymentState()

    companion object
}
