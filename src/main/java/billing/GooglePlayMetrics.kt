/*
 * Turns billing lifecycle calls into named log events: each track method builds a string map and
 * hands it to uploadLog, which logs it locally and forwards it to the injected uploader. Common
 * parameters are read from the config and client manager stored by routeSessionStartToConfig, and
 * are empty strings until that call. Session methods add sessionId, productId and orderId from
 * currentSession, which startSession replaces. Timed stages pair a start method with a success or
 * failed method on the same timer key; calling the second without the first reports duration -1.
 */
package billing

import app.billing.PayType
import app.pay.callback.LogCallback
import googlepay.BillingClientManager
import googlepay.ReportItem
import googlepay2.GooglePayLogTags

/**
 * Google Play 支付流程埋点上报工具类
 * 按支付流程分为 0~7 共 8 大阶段
 * 会话内的事件带 sessionId，便于排查同一次支付的所有日志
 */
object GooglePlayMetrics {
    /** The one instance, as callers reach it. */
    val instance: GooglePlayMetrics
        get() = this

    /**
     * Has no backing field, so GooglePayLogTags.tag is read again on every access rather than
     * captured once.
     */
    private val tag get() = GooglePayLogTags.tag

    /** 上报回调，外部注入 */
    var uploader: LogCallback? = null

    /**
     * The local info log is always written; when uploader is null the event goes no further and no
     * error is raised.
     */
    private fun uploadLog(event: String, map: Map<String, String>) {
        tag.info(
            "MetricUploader",
            "uploadLog :: event = $event, map = $map"
        )
        uploader?.log(
            event,
            map
        )
    }

    /**
     * 【阶段 0】客户端配置初始化
     * 注入支付配置与 BillingClientManager，用于公共参数：Google Play 版本、国家、地区、账号等
     */
    fun routeSessionStartToConfig(paymentConfig: ReportItem, clientManager: BillingClientManager) {
        // Both references are read lazily in buildCommonParams, so calling this again changes the
        // common parameters of every later event, including events of a session already in
        // progress.
        this.paymentConfig = paymentConfig
        this.clientManager = clientManager
    }
    
    private var paymentConfig: ReportItem? = null
    private var clientManager: BillingClientManager? = null

    /**
     * Each value passes through orEmpty, so a missing config, manager or field gives an empty
     * string rather than a missing key; the result always has the same eight keys.
     */
    private fun buildCommonParams(): Map<String, String> {
        val config = paymentConfig
        val manager = clientManager
        
        val region = config?.region.orEmpty()
        val nation = config?.nation.orEmpty()
        val kycState = config?.userId.orEmpty()
        
        val isGpAvailable = manager?.connectionState?.toString().orEmpty()
        val gpCountryCode = manager?.countryCode.orEmpty()
        val gpVersion = manager?.getGooglePlayVersion().orEmpty()
        
        return mapOf(
            "client" to PayType.GOOGLE.toString(),
            "sdkVersion" to "1.6.2-alpha7",
            "region" to region,           // 区域
            "nation" to nation,           // 国家
            "userId" to kycState,         // 账号
            "connectionState" to isGpAvailable,
            "googleCountryCode" to gpCountryCode,
            "playStoreVersion" to gpVersion         // 版本
        )
    }

    /**
     * 【阶段 1】GP 商店短链建立
     */
    fun trackBillingConnectStart() {
        // Uses this object's own timer rather than the session timer, so connection timing is
        // unaffected by startSession or by session ends clearing their timers.
        durationTimer.start("connect")
        uploadLog("gp_billing_connect_start", buildCommonParams())
    }

    /** 上报 GP 支付链接建立成功日志 */
    fun trackBillingConnectSuccess() {
        // The connect key is read but not removed, so a repeated success or a later failure still
        // measures from the latest trackBillingConnectStart.
        val duration = durationTimer.elapsedMillis("connect")
        uploadLog("gp_billing_connect_success", buildCommonParams() + mapOf("duration" to duration.toString()))
    }

    fun trackBillingConnectFailed(errorCode: Int, errorMessage: String) {
        val duration = durationTimer.elapsedMillis("connect")
        uploadLog("gp_billing_connect_failed", buildCommonParams() + mapOf(
            "duration" to duration.toString(),
            "errorCode" to errorCode.toString(),
            "errorMessage" to errorMessage
        ))
    }

    /**
     * Carries no duration, and the connect start time is left in place.
     */
    fun trackBillingDisconnected() {
        uploadLog("gp_billing_connect_disconnected", buildCommonParams())
    }

    // 计时器（用于记录连接耗时）
    private val durationTimer = DurationTimer()

    // -------------------- 支付过程 --------------------
    /**  当前支付 session */
    private var currentSession: PurchaseSession = PurchaseSession.Factory.EMPTY

    /** 启动一次新的支付 session，自动生成 sessionId */
    fun startSession(productId: String) {
        // The previous session is replaced without emitting an end event for it; the new one gets
        // a fresh UUID, an empty orderId and ended set to false.
        currentSession = PurchaseSession(productId).apply {
            timer.start("session")
        }
        uploadLog("gp_session_start", buildSessionParams() + mapOf("productId" to productId))
    }

    /** 结束支付 session（停止所有计时） */
    private fun trackSessionEnd(event: String) {
        // Ended sessions, including the EMPTY placeholder used before any startSession, return
        // here, so after startSession followed by trackSessionEndSuccess and trackSessionEndFailed
        // only the success event is sent.
        if (currentSession.ended) return // 避免重复结束
        val duration = currentSession.timer.elapsedMillis("session")
        // The event is built before ended is set and the timer cleared, so it still carries the
        // session duration and the recorded orderId.
        uploadLog(event, buildSessionParams() + mapOf("duration" to duration.toString()))
        currentSession.ended = true
        // After this, any stage success or failed call in the same session reports duration -1
        // because every timer key is gone.
        currentSession.timer.clear()
    }

    /**
     * The four public end methods differ only in the event name passed to trackSessionEnd.
     */
    fun trackSessionEndSuccess() {
        trackSessionEnd("gp_session_end_success")
    }

    fun trackSessionEndFailed() {
        trackSessionEnd("gp_session_end_failed")
    }

    fun trackSessionEndCancel() {
        trackSessionEnd("gp_session_end_cancel")
    }

    fun trackSessionEndPending() {
        trackSessionEnd("gp_session_end_pending")
    }

    /**
     * 构建参数时自动携带 sessionId 和 productId
     */
    private fun buildSessionParams(): Map<String, String> {
        // Entries a caller appends afterwards override these on the same key;
        // trackServerOrderSuccess, for example, replaces the session orderId with its own
        // argument.
        return buildCommonParams() + mapOf(
            "sessionId" to currentSession.sessionId,
            "productId" to currentSession.productId,
            "orderId" to currentSession.orderId
        )
    }

    /** 参数校验失败 */
    fun trackParamValidateFailed(productId: String, reason: String) {
        // Built from common params only, so it carries no sessionId and can be sent before any
        // session exists.
        uploadLog("gp_param_validate_failed", buildCommonParams() + mapOf("productId" to productId, "errorMessage" to reason))
    }

    // -------------------- 支付详细过程（sessionId 已自动携带） --------------------
    /** 【阶段 2】支付流程启动及耗时 */
    fun trackBillingFlowStart() {
        currentSession.timer.start("billing_flow")
        uploadLog("gp_billing_flow_start", buildSessionParams())
    }

    fun trackBillingFlowSuccess() {
        val duration = currentSession.timer.elapsedMillis("billing_flow")
        // Starting user_action here makes trackUserActionResult measure the wait from a successful
        // launch; after a failed launch in a fresh session the key is unset and waitDuration is
        // -1.
        currentSession.timer.start("user_action") // 记录用户操作开始
        uploadLog("gp_billing_flow_success", buildSessionParams() + mapOf("duration" to duration.toString()))
    }

    fun trackBillingFlowFailed(errorCode: Int, errorMessage: String) {
        val duration = currentSession.timer.elapsedMillis("billing_flow")
        uploadLog("gp_billing_flow_failed", buildSessionParams() + mapOf("duration" to duration.toString(), "errorCode" to
                errorCode.toString(), "errorMessage" to errorMessage
        ))
    }

    /**
     * 【阶段 3】用户操作结果（记录等待时长、结果和 Google 原始返回）
     */
    fun trackUserActionResult(userActionResult: String, googleResponseCode: Int, googleDebugMessage: String) {
        val duration = currentSession.timer.elapsedMillis("user_action") // 等待时长
        uploadLog("gp_user_action_result", buildSessionParams() + mapOf(
            "waitDuration" to duration.toString(),
            "userActionResult" to userActionResult,
            "googleResponseCode" to googleResponseCode.toString(),
            "googleDebugMessage" to googleDebugMessage
        ))
    }

    /** 【阶段 4】获取服务端订单 */
    fun trackServerOrderStart() {
        currentSession.timer.start("server_order")
        uploadLog("gp_server_order_start", buildSessionParams())
    }

    /**
     * The passed orderId overrides the session orderId in this event only; storing it for later
     * events needs recordOrderId.
     */
    fun trackServerOrderSuccess(orderId: String) {
        val duration = currentSession.timer.elapsedMillis("server_order")
        uploadLog("gp_server_order_success", buildSessionParams() + mapOf("duration" to duration.toString(), "orderId" to
                orderId
        ))
    }

    fun trackServerOrderFailed(errorCode: String, errorMessage: String) {
        val duration = currentSession.timer.elapsedMillis("server_order")
        uploadLog("gp_server_order_failed", buildSessionParams() + mapOf("duration" to duration.toString(), "errorCode" to
                errorCode, "errorMessage" to errorMessage
        ))
    }

    /**
     * 记录服务端订单号（仅用于上报时携带，session 结束后不再记录）
     */
    fun recordOrderId(orderId: String) {
        // Ignored once the session has ended, and also on the EMPTY placeholder, which starts
        // ended; the id appears only in events built after this call.
        if (!currentSession.ended) {
            currentSession.orderId = orderId
        }
    }

    /** 【阶段 5】向服务端上报 */
    fun trackReportServerStart() {
        currentSession.timer.start("report_server")
        uploadLog("gp_report_server_start", buildSessionParams())
    }

    /**
     * Like every stage pair below, success and failed read the elapsed time without removing the
     * key, so both may be sent and measure from the same start.
     */
    fun trackReportServerSuccess(serverCode: String) {
        val duration = currentSession.timer.elapsedMillis("report_server")
        uploadLog("gp_report_server_success", buildSessionParams() + mapOf("duration" to duration.toString(), "serverCode" to
                serverCode
        ))
    }

    fun trackReportServerFailed(serverCode: String, errorMessage: String) {
        val duration = currentSession.timer.elapsedMillis("report_server")
        uploadLog("gp_report_server_failed", buildSessionParams() + mapOf("duration" to duration.toString(), "serverCode" to
                serverCode, "errorMessage" to errorMessage
        ))
    }

    /** 【阶段 6】服务端确认消耗 */
    fun trackServerConsumeStart() {
        currentSession.timer.start("server_consume")
        uploadLog("gp_server_consume_start", buildSessionParams())
    }

    fun trackServerConsumeSuccess() {
        val duration = currentSession.timer.elapsedMillis("server_consume")
        uploadLog("gp_server_consume_success", buildSessionParams() + mapOf("duration" to duration.toString()))
    }

    fun trackServerConsumeFailed() {
        val duration = currentSession.timer.elapsedMillis("server_consume")
        uploadLog("gp_server_consume_failed", buildSessionParams() + mapOf("duration" to duration.toString()))
    }

    /** 【阶段 7】客户端 GooglePlay 消耗或等待被服务端消耗 */
    fun trackClientConsumeStart() {
        currentSession.timer.start("client_consume")
        uploadLog("gp_client_consume_start", buildSessionParams())
    }

    fun trackClientConsumeSuccess() {
        val duration = currentSession.timer.elapsedMillis("client_consume")
        uploadLog("gp_client_consume_success", buildSessionParams() + mapOf("duration" to duration.toString()))
    }

    fun trackClientConsumeFailed(errorCode: Int, errorMessage: String) {
        val duration = currentSession.timer.elapsedMillis("client_consume")
        uploadLog("gp_client_consume_failed", buildSessionParams() + mapOf("duration" to duration.toString(), "errorCode" to
                errorCode.toString(), "errorMessage" to errorMessage
        ))
    }

    // -------------------- 商品查询与购买恢复 --------------------

    /** 商品查询耗时及结果 */
    fun trackProductQueryStart() {
        // Uses the session timer, so a query before startSession is timed on the shared EMPTY
        // placeholder and tagged with its sessionId and empty productId.
        currentSession.timer.start("product_query")
        uploadLog("gp_product_query_start", buildSessionParams())
    }

    /** 商品查询成功 */
    fun trackProductQuerySuccess() {
        val dur = currentSession.timer.elapsedMillis("product_query")
        uploadLog("gp_product_query_success", buildSessionParams() + mapOf("duration" to dur.toString()))
    }

    /** 商品查询失败 */
    fun trackProductQueryFailed() {
        val dur = currentSession.timer.elapsedMillis("product_query")
        uploadLog("gp_product_query_failed", buildSessionParams() + mapOf("duration" to dur.toString()))
    }

    /** 商品价格获取耗时及结果 */
    fun trackPriceLookupStart() {
        currentSession.timer.start("price_lookup")
        uploadLog("gp_price_lookup_start", buildSessionParams())
    }

    /** 商品价格获取耗时及结果 */
    fun trackPriceLookupSuccess(formattedPrice: String, currency: String) {
        // Price and currency are passed through as given, alongside the lookup duration.
        val dur = currentSession.timer.elapsedMillis("price_lookup")
        uploadLog("gp_price_lookup_success", buildSessionParams() + mapOf(
                "duration" to dur.toString(),
                "formattedPrice" to formattedPrice,
                "currency" to currency
        ))
    }

    /** 商品价格获取耗时及结果 */
    fun trackPriceLookupFailed() {
        val dur = currentSession.timer.elapsedMillis("price_lookup")
        uploadLog("gp_price_lookup_failed", buildSessionParams() + mapOf("duration" to dur.toString()))
    }

    /** 购买记录恢复 */
    fun trackPurchaseRecoveryFound(count: Int, productIds: List<String>) {
        // Recovery events use common params only, carrying no session fields; productIds are
        // joined with commas, so ["a", "b"] becomes "a,b" and an empty list gives an empty string.
        uploadLog("gp_purchase_recovery_found", buildCommonParams() + mapOf("count" to count.toString(), "productIds" to
                productIds.joinToString(",")
        ))
    }

    fun trackPurchaseRecoverySuccess(orderId: String, productIds: List<String>) {
        uploadLog("gp_purchase_recovery_success", buildCommonParams() + mapOf("orderId" to orderId, "productIds" to
                productIds.joinToString(",")
        ))
    }

    fun trackPurchaseRecoveryFailed(orderId: String, productIds: List<String>, reason: String) {
        uploadLog("gp_purchase_recovery_failed", buildCommonParams() + mapOf(
                "orderId" to orderId,
                "productIds" to productIds.joinToString(","),
                "reason" to reason
        ))
    }
}
