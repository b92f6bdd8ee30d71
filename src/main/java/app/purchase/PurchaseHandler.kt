/*
 * Turns Google Play Billing purchase updates into listener callbacks, after reporting each outcome
 * to a backend through GooglePayService. Updates arrive through purchasesListener and reach
 * handlePurchases, which launches on scope and branches on the response code. With OK, each
 * purchase is handled by its state. Cancels and errors are reported against the pending order that
 * purchaseFlowManager holds. A PURCHASED item is verified with the server, and the server's
 * ReportServerResult decides whether the handler finishes, consumes on the client and then the
 * server, or fails. Separately, handlePurchaseRecovery queries owned in-app purchases and
 * re-reports those in PURCHASED state, skipping whenever purchaseFlowManager.isPaying is set.
 */
package app.purchase

import app.billing2.GooglePayService
import billing.GooglePlayMetrics
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.obrovan.core.tallalin.googlepay.repository.bean.GooglePurchase
import googlepay.BillingClientManager
import googlepay.PurchaseResult
import googlepay.ReportServerResult
import googlepay2.GooglePayLogTags
import payresult.PurchaseStatus
import payresult.ReportMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import payment.PayError

/**
 * Handler for processing purchase updates from Google Play Billing.
 *
 * Responsibilities:
 * - Process purchase state changes (PURCHASED, PENDING, UNSPECIFIED)
 * - Verify purchases with backend server
 * - Auto-consume purchases after successful verification
 * - Query and recover unconsumed purchases
 */
class PurchaseHandler(
    private val clientManager: BillingClientManager,
    private val purchaseFlowManager: PurchaseFlowManager,
    private val repository: GooglePayService,
    private val scope: CoroutineScope,
    private val listener: PurchaseCallback
) {

    /**
     * Handle purchase update result from Google Play Billing.
     */
    private fun handlePurchases(result: BillingResult, purchases: List<Purchase>) {
        // Launching on scope lets the billing callback return at once, and all later reporting and
        // consuming suspends inside this coroutine. Any response code other than OK or
        // USER_CANCELED takes the error path.
        scope.launch {
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    GooglePayLogTags.tag.logDebug(TAG, "onPurchasesUpdated :: ok")
                    handlePurchasesOk(result, purchases)
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    GooglePayLogTags.tag.logDebug(TAG, "onPurchasesUpdated :: user canceled")
                    handleCanceled(result)
                }
                else -> {
                    GooglePayLogTags.tag.logError(TAG, "onPurchasesUpdated :: error, result = $result")
                    handleError(result)
                }
            }
        }
    }

    /**
     * Handle successful purchase response.
     */
    private suspend fun handlePurchasesOk(result: BillingResult, purchases: List<Purchase>) {
        // The user-action metric is recorded only while purchaseFlowManager.isPaying is true, but
        // the purchases are processed either way, including an empty list after OK.
        if (purchaseFlowManager.isPaying) {
            GooglePlayMetrics.instance.trackUserActionResult(
                userActionResult = "success",
                googleResponseCode = result.responseCode,
                googleDebugMessage = result.debugMessage
            )
        }
        // Purchases are handled one after another in list order. Each one waits for its server
        // report, any retries and any consume before the next starts.
        purchases.forEach { purchase -> handleSinglePurchase(result, purchase) }
    }

    /**
     * Handle single purchase based on its state.
     */
    private suspend fun handleSinglePurchase(result: BillingResult, purchase: Purchase) {
        GooglePayLogTags.tag.logDebug(TAG, "handleSinglePurchase :: purchase = $purchase")
        // The else branch builds its error from a BillingResult whose code was OK, since only OK
        // responses reach this method.
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                handlePurchased(result, purchase, PurchaseStatus.PURCHASED)
            }
            Purchase.PurchaseState.PENDING -> {
                handlePendingState(purchase)
            }
            else -> {
                GooglePayLogTags.tag.logWarn(TAG, "handleSinglePurchase :: UNSPECIFIED_STATE")
                val googleId = purchase.orderId ?: ""
                val googleProductIds = purchase.products
                val error = PayError.createError(result.responseCode, result.debugMessage)
                notifyFailed(googleId, googleProductIds, error)
            }
        }
    }

    /**
     * Handle a canceled purchase flow.
     */
    private suspend fun handleSingleCanceled(result: BillingResult) {
        GooglePayLogTags.tag.logDebug(TAG, "handleSingleCanceled :: canceled purchase")
        // The cancel path has no Purchase object, so reportToServerResultAndNotify takes the ids
        // from the pending order.
        reportToServerResultAndNotify(result, PurchaseStatus.CANCELED) { googleId, googleProductIds ->
            notifyCanceled(googleId, googleProductIds, result)
        }
    }

    /**
     * Handle a failed purchase flow.
     */
    private suspend fun handleSingleError(result: BillingResult) {
        GooglePayLogTags.tag.logDebug(TAG, "handleSingleError :: error purchase")
        // Same shape as the cancel path but with status ERROR, and the PayError comes from the
        // BillingResult code and debug message.
        reportToServerResultAndNotify(result, PurchaseStatus.ERROR) { googleId, googleProductIds ->
            val error = toBillingFailure(result)
            notifyFailed(googleId, googleProductIds, error)
        }
    }

    /**
     * Handle PENDING purchase state.
     */
    private suspend fun handlePendingState(purchase: Purchase) {
        GooglePayLogTags.tag.logDebug(TAG, "handlePendingState :: pending purchase = $purchase")
        // Missing account identifiers give an empty id. A pending purchase is not reported to the
        // server, and the listener is told through onPurchaseStarted with PayError.Pending.
        val googleId = purchase.accountIdentifiers?.obfuscatedAccountId ?: ""
        val googleProductIds = purchase.products
        notifyPending(googleId, googleProductIds)
    }

    /**
     * Notify listener of pending purchase.
     */
    private suspend fun notifyPending(googleId: String, productIds: List<String>) {
        // The listener runs on the main dispatcher, and the calling coroutine suspends until the
        // callback returns.
        withContext(Dispatchers.Main) {
            val result = PurchaseResult.create(googleId, productIds, PayError.Pending)
            listener.onPurchaseStarted(result)
        }
    }

    /**
     * Handle PURCHASED state - verify with server and consume.
     */
    private suspend fun handlePurchased(
        result: BillingResult,
        purchase: Purchase,
        status: PurchaseStatus,
        retryTimes: Int = 0
    ) {
        GooglePayLogTags.tag.logDebug(TAG, "handlePurchasedState :: processing...")
        val googleId = purchase.accountIdentifiers?.obfuscatedAccountId ?: ""
        val googleProductIds = purchase.products
        val googlePurchase = toGooglePurchase(purchase)
        // The report carries the order id, the purchase token and the first product id, plus a
        // "code:message" description of the billing result.
        val isSuccess = reportGooglePaymentResult(googleId, googlePurchase, status, describeResult(result))
        GooglePayLogTags.tag.logInfo(TAG, "handlePurchasedState :: report result: success = $isSuccess")

        // Worked retry count: the first call has retryTimes 0 and recurses with 1, which recurses
        // with 2. A third failure sees 2 > 1 and reports GooglePurchaseReportFailed, so there are
        // three report attempts with no delay between them.
        if (!isSuccess.success) {
            if (retryTimes > 1) {
                notifyFailed(googleId, googleProductIds, PayError.GooglePurchaseReportFailed())
            } else {
                handlePurchased(result, purchase, status, retryTimes + 1)
            }
            return
        }

        // The checks run in order and the first matching server state wins. A purchase the server
        // already consumed succeeds without any call to Google.
        if (isSuccess.isConsumedPurchase()) {
            GooglePayLogTags.tag.logInfo(TAG, "handlePurchasedState :: report success and consumed")
            notifySuccess(googleId, googleProductIds)
            return
        }

        if (isSuccess.isPendingConsumption()) {
            GooglePayLogTags.tag.logInfo(TAG, "handlePurchasedState :: report success and not consumed")
            // The server verified the purchase but did not consume it, so only the client consume
            // outcome decides between success and GoogleConsumeFailed.
            val isConsumed = consumePurchaseInClient(purchase)
            if (isConsumed) {
                notifySuccess(googleId, googleProductIds)
            } else {
                notifyFailed(googleId, googleProductIds, PayError.GoogleConsumeFailed("client consume failed"))
            }
            return
        }

        // An active subscription counts as success with no consume step.
        if (isSuccess.isSubscriptionActive()) {
            GooglePayLogTags.tag.logInfo(TAG, "handlePurchasedState :: report success and consumed")
            notifySuccess(googleId, googleProductIds)
            return
        }

        // The cancel callback gets an error built from the original BillingResult, which on this
        // path carries code OK.
        if (isSuccess.isCancelled()) {
            GooglePayLogTags.tag.logInfo(TAG, "handlePurchasedState :: report cancel")
            notifyCanceled(googleId, googleProductIds, result)
            return
        }

        // Any other state of a successful report ends as a failure built from the billing result;
        // nothing is consumed here.
        GooglePayLogTags.tag.logInfo(TAG, "handlePurchasedState :: report failed, start client consume, billingResult = $result")
        val failed = toBillingFailure(result)
        notifyFailed(googleId, googleProductIds, failed)
    }

    /**
     * Handle USER_CANCELED response.
     */
    private suspend fun handleCanceled(result: BillingResult) {
        // Same isPaying gating as the OK path, recorded as "cancel".
        if (purchaseFlowManager.isPaying) {
            GooglePlayMetrics.instance.trackUserActionResult(
                userActionResult = "cancel",
                googleResponseCode = result.responseCode,
                googleDebugMessage = result.debugMessage
            )
        }
        handleSingleCanceled(result)
    }

    /**
     * Handle error response.
     */
    private suspend fun handleError(result: BillingResult) {
        // Same gating, recorded as "error"; the result then goes to the ERROR report path.
        if (purchaseFlowManager.isPaying) {
            GooglePlayMetrics.instance.trackUserActionResult(
                userActionResult = "error",
                googleResponseCode = result.responseCode,
                googleDebugMessage = result.debugMessage
            )
        }
        handleSingleError(result)
    }

    /**
     * Report purchase result to backend server and notify.
     */
    private suspend fun reportToServerResultAndNotify(
        result: BillingResult,
        status: PurchaseStatus,
        notify: suspend (googleId: String, googleProductIds: List<String>) -> Unit
    ) {
        // Without an order id, notify runs with an empty id and an empty product list, and nothing
        // is reported to the server.
        val orderInfo = purchaseFlowManager.pendingOrder
        if (!orderInfo.hasOrderId()) {
            GooglePayLogTags.tag.logError(TAG, "reportAndNotify :: invalid orderInfo")
            notify("", emptyList())
            return
        }
        val googleId = orderInfo.orderId
        val googleProductIds = orderInfo.productIds
        // Cancel and error carry no purchase token, so an empty GooglePurchase is sent alongside
        // the order id.
        val googlePurchase = GooglePurchase.getEmpty()
        val resultMsg = describeResult(result)
        val reportResult = reportGooglePaymentResult(googleId, googlePurchase, status, resultMsg)
        GooglePayLogTags.tag.logInfo(TAG, "reportAndNotify :: report result: success = $reportResult")
        // notify runs whether or not the report succeeded; reportResult is only logged.
        notify(googleId, googleProductIds)
    }

    /**
     * Report purchase to backend server for verification.
     */
    private suspend fun reportGooglePaymentResult(
        googleId: String,
        googlePurchase: GooglePurchase,
        status: PurchaseStatus,
        message: String
    ): ReportServerResult {
        // Bridges the callback API to a suspend call. The coroutine stays suspended until
        // verifyGooglePurchase calls back, and the success flag, code and response come back
        // wrapped in ReportServerResult.
        return suspendCancellableCoroutine { continuation ->
            GooglePayLogTags.tag.logInfo(TAG, "reportGooglePaymentResult :: orderId = $googleId, purchase = $googlePurchase, purchaseResult = $status, description = $message")
            GooglePlayMetrics.instance.trackReportServerStart()
            repository.verifyGooglePurchase(
                googleId, message, googlePurchase, status, mode = ReportMode.NORMAL
            ) { success, code, response ->
                if (success) {
                    // The code is sent to metrics as a string, and the failure metric also carries
                    // the description that was reported.
                    GooglePlayMetrics.instance.trackReportServerSuccess(code.toString())
                } else {
                    GooglePlayMetrics.instance.trackReportServerFailed(code.toString(), message)
                }
                continuation.resume(ReportServerResult(success, code, response))
            }
        }
    }

    /**
     * Consume purchase on backend server.
     */
    private suspend fun payConsume(googleId: String): Boolean {
        // Same bridging for the server-side consume; the Boolean from the callback is returned as
        // is.
        return suspendCancellableCoroutine { continuation ->
            GooglePlayMetrics.instance.trackServerConsumeStart()
            repository.consumeGooglePurchase(googleId) { isSuccess ->
                GooglePayLogTags.tag.logInfo(TAG, "consumePurchase :: payConsume googleId = $googleId, isSuccess = $isSuccess")
                if (isSuccess) {
                    GooglePlayMetrics.instance.trackServerConsumeSuccess()
                } else {
                    GooglePlayMetrics.instance.trackServerConsumeFailed()
                }
                continuation.resume(isSuccess)
            }
        }
    }

    /**
     * Convert BillingResult to PayError.
     */
    private fun toBillingFailure(result: BillingResult): PayError {
        // Shared by the error, cancel and fallback paths, so all of them map codes through
        // PayError.createError the same way.
        return PayError.createError(result.responseCode, result.debugMessage)
    }

    /**
     * Describe billing result for logging.
     */
    private fun describeResult(result: BillingResult): String {
        // For example, code 3 with debug message "x" gives "3:x".
        return result.responseCode.toString() + ":" + result.debugMessage
    }

    /**
     * Convert Google Play Purchase to GooglePurchase model.
     */
    private fun toGooglePurchase(purchase: Purchase): GooglePurchase {
        // A null order id becomes "", and only the first product id is kept. A purchase with
        // products [a, b] reports "a", and one with no products reports "".
        return GooglePurchase(
            googleOrderId = purchase.orderId ?: "",
            googlePayToken = purchase.purchaseToken,
            googlePayProductId = purchase.products.firstOrNull() ?: ""
        )
    }

    /**
     * Notify listener of successful purchase.
     */
    private suspend fun notifySuccess(googleId: String, productIds: List<String>) {
        // Success from the live purchase flow goes through onPurchaseRestored on the main thread,
        // while recovery uses onPurchaseSucceeded.
        withContext(Dispatchers.Main) {
            val result = PurchaseResult.createWithNoError(googleId, productIds)
            listener.onPurchaseRestored(result)
        }
    }

    /**
     * Notify listener of failed purchase.
     */
    private suspend fun notifyFailed(googleId: String, productIds: List<String>, error: PayError) {
        // The error passed in is wrapped with the ids in a PurchaseResult for onPurchaseFailed.
        withContext(Dispatchers.Main) {
            val result = PurchaseResult.create(googleId, productIds, error)
            listener.onPurchaseFailed(result)
        }
    }

    /**
     * Notify listener of canceled purchase.
     */
    private suspend fun notifyCanceled(googleId: String, productIds: List<String>, result: BillingResult) {
        withContext(Dispatchers.Main) {
            // The cancel error is derived from the BillingResult, not passed in by the caller.
            val purchaseResult = PurchaseResult.create(googleId, productIds, toBillingFailure(result))
            listener.onPurchaseCancelled(purchaseResult)
        }
    }

    /**
     * Handle purchase recovery.
     * Queries Google Play for unconsumed purchases and processes them.
     */
    fun handlePurchaseRecovery() {
        // 支付中不执行补单查询
        if (purchaseFlowManager.isPaying) {
            // This early return happens on the caller's thread before any coroutine is launched.
            GooglePayLogTags.tag.logInfo(TAG, "handlePurchaseRecovery :: in payment progress, skip")
            return
        }

        // The query runs in a coroutine on scope, so the caller returns immediately.
        scope.launch {
            GooglePayLogTags.tag.logInfo(TAG, "handlePurchaseRecovery :: start query")
            queryPurchasesForRecovery()
        }
    }

    /**
     * Query unconsumed purchases from Google Play for recovery.
     * Only processes purchases that have not been consumed yet.
     */
    private suspend fun queryPurchasesForRecovery() {
        // ensureConnected suspends, and false skips recovery entirely; no retry is scheduled here.
        if (!clientManager.ensureConnected()) {
            GooglePayLogTags.tag.logWarn(TAG, "queryPurchasesForRecovery :: not connected")
            return
        }

        // A null client after a successful connection check ends recovery without logging.
        val billingClient = clientManager.billingClient ?: return

        // 二次检查：支付可能在查询过程中开始
        if (purchaseFlowManager.isPaying) {
            // isPaying is read again because the connect step suspended and a payment may have
            // started in the meantime.
            GooglePayLogTags.tag.logInfo(TAG, "queryPurchasesForRecovery :: payment started during query, skip")
            return
        }

        // Only in-app products are queried, so subscriptions are never recovered by this path.
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        // The callback is not a suspend function, so processing is launched on scope again. The
        // result code is not examined; only the list is.
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            GooglePayLogTags.tag.logDebug(TAG, "queryPurchasesForRecovery :: result = $result, purchases = $purchases")

            if (purchases.isEmpty()) {
                GooglePayLogTags.tag.logInfo(TAG, "queryPurchasesForRecovery :: no purchases to recover")
                return@queryPurchasesAsync
            }

            // 再次检查支付状态，避免回调时支付已开始
            if (purchaseFlowManager.isPaying) {
                // A third isPaying check, made when the query answer arrives.
                GooglePayLogTags.tag.logWarn(TAG, "queryPurchasesForRecovery :: payment in progress when callback arrived, skip")
                return@queryPurchasesAsync
            }

            // 记录发现待补单
            val pendingPurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // The metric counts only PURCHASED entries. For example, three purchases with one
            // pending record a count of 2 and the product ids of those two.
            if (pendingPurchases.isNotEmpty()) {
                val productIds = pendingPurchases.flatMap { it.products }
                GooglePlayMetrics.instance.trackPurchaseRecoveryFound(pendingPurchases.size, productIds)
            }

            // 处理所有查询到的已购买商品
            scope.launch {
                // Every queried purchase is passed on, sequentially, and recoverSinglePurchase
                // drops those not in PURCHASED state.
                purchases.forEach { purchase ->
                    recoverSinglePurchase(purchase)
                }
            }
        }
    }

    /**
     * Recover a single purchase - verify with server and consume if needed.
     * Only processes PURCHASED state purchases.
     */
    private suspend fun recoverSinglePurchase(purchase: Purchase) {
        // Non-PURCHASED purchases are skipped silently, with no metric and no callback.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            GooglePayLogTags.tag.logDebug(TAG, "recoverSinglePurchase :: not PURCHASED state, skip")
            return
        }

        val googleId = purchase.accountIdentifiers?.obfuscatedAccountId ?: ""
        val googleProductIds = purchase.products
        val googlePurchase = toGooglePurchase(purchase)

        GooglePayLogTags.tag.logInfo(TAG, "recoverSinglePurchase :: orderId=$googleId, products=$googleProductIds")

        // 上报服务器验证
        val reportResult = reportGooglePaymentResult(
            googleId, googlePurchase, PurchaseStatus.PURCHASED, "purchase_recovery"
        )

        // Unlike handlePurchased, there is no retry loop here. The purchase stays unconsumed, so
        // the next recovery query finds it again.
        if (!reportResult.success) {
            GooglePayLogTags.tag.logWarn(TAG, "recoverSinglePurchase :: report failed, will retry next time")
            GooglePlayMetrics.instance.trackPurchaseRecoveryFailed(googleId, googleProductIds, "report failed")
            return  // 下次重试
        }

        // Recovery calls onPurchaseSucceeded directly without switching to Dispatchers.Main, so
        // the listener runs on scope's dispatcher.
        if (reportResult.isConsumedPurchase()) {
            // 服务器已消费
            GooglePayLogTags.tag.logInfo(TAG, "recoverSinglePurchase :: server consumed, done")
            GooglePlayMetrics.instance.trackPurchaseRecoverySuccess(googleId, googleProductIds)
            listener.onPurchaseSucceeded(PurchaseResult.createWithNoError(googleId, googleProductIds))
            return
        }

        if (reportResult.isPendingConsumption()) {
            // 服务器未消费，客户端执行消费
            GooglePayLogTags.tag.logInfo(TAG, "recoverSinglePurchase :: server not consumed, client consume")
            // The Boolean from consumePurchaseInClient is not checked, so the success metric and
            // callback follow whether or not the consume returned true.
            consumePurchaseInClient(purchase)
            GooglePlayMetrics.instance.trackPurchaseRecoverySuccess(googleId, googleProductIds)
            listener.onPurchaseSucceeded(PurchaseResult.createWithNoError(googleId, googleProductIds))
            return
        }

        // Any other server state, including subscription active or cancelled, is logged and
        // tracked as a report failure here, which differs from handlePurchased.
        GooglePayLogTags.tag.logWarn(TAG, "recoverSinglePurchase :: report failed, will retry next time")
        GooglePlayMetrics.instance.trackPurchaseRecoveryFailed(googleId, googleProductIds, "report failed")
    }

    /**
     * Consume purchase in client - calls Google Play BillingClient.
     * Includes internal state validation.
     * @return true if consumption succeeded
     */
    private suspend fun consumePurchaseInClient(purchase: Purchase): Boolean {
        // 内部状态校验：只消费 PURCHASED 状态
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            // Only a PURCHASED purchase is consumed; any other state returns false before
            // contacting Google.
            GooglePayLogTags.tag.logWarn(TAG, "consumePurchase :: not PURCHASED state, skip")
            return false
        }

        // 校验 orderId 有效性
        val orderId = purchase.orderId
        // The order id is needed later for payConsume, so a null or empty id returns false before
        // any consume request.
        if (orderId.isNullOrEmpty()) {
            GooglePayLogTags.tag.logWarn(TAG, "consumePurchase :: orderId is null, skip")
            return false
        }

        val billingClient = clientManager.billingClient
        if (billingClient == null) {
            GooglePayLogTags.tag.logError(TAG, "consumePurchase :: billingClient is null")
            return false
        }

        // Google identifies the consumption by the purchase token, not the order id.
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        GooglePlayMetrics.instance.trackClientConsumeStart()

        // Suspends until consumeAsync calls back; the token echoed in the callback is ignored.
        val responseResult = suspendCancellableCoroutine<BillingResult> { continuation ->
            billingClient.consumeAsync(consumeParams) { result, _ ->
                continuation.resume(result)
            }
        }

        GooglePayLogTags.tag.logDebug(TAG, "consumePurchase :: google responseCode = ${responseResult.responseCode}, debugMessage = ${responseResult.debugMessage}")

        // ITEM_NOT_OWNED, where Google reports the user no longer owns the item, counts as
        // consumed just like OK. Every other code returns false.
        if (responseResult.responseCode != BillingClient.BillingResponseCode.OK &&
            responseResult.responseCode != BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            GooglePayLogTags.tag.logError(TAG, "consumePurchase :: failed, google responseCode = ${responseResult.responseCode}")
            GooglePlayMetrics.instance.trackClientConsumeFailed(responseResult.responseCode, responseResult.debugMessage)
            return false
        }

        GooglePlayMetrics.instance.trackClientConsumeSuccess()

        // The server consume is keyed by the Google order id. It is awaited, but its Boolean does
        // not change the true returned after Google's success.
        payConsume(orderId)
        return true
    }

    /**
     * The entry point for purchase updates. A null list becomes empty and null entries are
     * dropped, so the handlers only ever see non-null Purchase objects.
     */
    val purchasesListener: PurchasesUpdateListener = PurchasesUpdateListener { result, purchases ->
        GooglePayLogTags.tag.logDebug(TAG, "onPurchasesUpdated :: billingResult = $result, purchases = $purchases")
        handlePurchases(result, purchases?.filterNotNull() ?: emptyList())
    }

    companion object {
        /**
         * Every log line from this handler carries this tag.
         */
        private const val TAG = "PurchaseHandler"
    }
}
