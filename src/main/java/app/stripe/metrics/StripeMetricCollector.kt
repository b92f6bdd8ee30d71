/*
 * Turns payment-flow steps into named events with string parameters, logs each one and passes it
 * to the registered LogCallback. The only state is one current PaymentSession: startSession
 * replaces it and starts its session timer. Each step-start method starts a step timer, and the
 * matching success, failure or cancel call reports that step's elapsed milliseconds. endSession
 * reports the total duration once and marks the session ended. User fields come from initConfig
 * and are empty strings before it is called; nothing here is synchronized.
 */
package app.stripe.metrics

import app.billing.PayType
import app.pay.config.PayConfig
import app.pay.callback.LogCallback
import logging.LogHelper

/**
 * @Description 这个类用于处理 Pay SDK 业务相关的数据采集，格式化数据后通过 [LogCallback] 提交
 *
 *              同一个 session 中 sp_payment_failed 只会被打点一次，session 结束后不再提交。
 */
object StripeMetricCollector {

  /**
   * Starts as the shared, already-ended empty session, so end calls made before startSession
   * upload nothing and saveOrderId ignores them.
   */
  private var currentSession: PaymentSession = PaymentSession.empty

  /**
   * Rebuilt from the current session on every read; Map plus keeps the right-hand value for
   * duplicate keys, so extra entries that callers add after it win.
   */
  val sessionParams: Map<String, String> get() {
    return commonParams + mapOf(
      "sessionId" to currentSession.sessionId,
      "productId" to currentSession.productId,
      "orderId" to currentSession.orderId
    )
  }

  /**
   * The version string is fixed here and sent with every event.
   */
  val commonParams: Map<String, String> get() {
    val userId = config?.userId.orEmpty()
    val region = config?.region.orEmpty()
    val nation = config?.nation.orEmpty()
    return mapOf(
      "client" to PayType.STRIPE.toString(),
      "sdkVersion" to "1.6.2-alpha7",
      "userId" to userId,
      "region" to region,
      "nation" to nation
    )
  }

  private var config: PayConfig? = null
  private var listener: LogCallback? = null

  fun initConfig(config: PayConfig) {
    this.config = config
  }

  fun setLogListener(listener: LogCallback?) {
    this.listener = listener
  }

  fun startSession(productId: String) {
    currentSession = PaymentSession(productId)
    currentSession.timer.start("session")
    uploadEvent("sp_session_start", sessionParams + mapOf("productId" to productId))
  }

  /**
   * 【成功】卡列表获取成功
   */
  fun cardListSuccess(count: Int) {
    // The duration is -1 if cardListStart was not called in this session or if endSession already
    // cleared the timers.
    val duration = currentSession.timer.getElapsed("card_list")
    uploadEvent(
      "sp_card_list_success",
      sessionParams + mapOf("duration" to duration.toString(), "count" to count.toString())
    )
  }

  /**
   * 【失败】卡列表获取失败
   */
  fun cardListFailed(error: String) {
    val duration = currentSession.timer.getElapsed("card_list")
    uploadEvent(
      "sp_card_list_failed",
      sessionParams + mapOf("duration" to duration.toString(), "error" to error)
    )
  }

  /**
   * 开始拉取卡列表
   */
  fun cardListStart() {
    currentSession.timer.start("card_list")
    uploadEvent("sp_card_list_start", sessionParams)
  }

  /**
   * 【成功】确认支付成功
   */
  fun confirmEndSuccess() {
    val duration = currentSession.timer.getElapsed("confirm")
    uploadEvent("sp_confirm_end_success", sessionParams + mapOf("duration" to duration.toString()))
  }

  /**
   * 【失败】确认支付失败
   */
  fun confirmEndFailed(error: String) {
    val duration = currentSession.timer.getElapsed("confirm")
    uploadEvent(
      "sp_confirm_end_failed",
      sessionParams + mapOf("duration" to duration.toString(), "error" to error)
    )
  }

  /**
   * 开始确认支付，这里区分了是使用新卡还是已保存的卡
   */
  fun confirmStart(newCard: Boolean) {
    currentSession.timer.start("confirm")
    uploadEvent(
      "sp_confirm_start",
      sessionParams + mapOf("paymentMode" to if (newCard) "new_card" else "saved_card")
    )
  }

  /**
   * 【用户取消】
   */
  fun confirmEndCancel() {
    val duration = currentSession.timer.getElapsed("confirm")
    uploadEvent(
      "sp_confirm_end_cancel",
      sessionParams + mapOf("duration" to duration.toString())
    )
  }

  /**
   * 【成功】下单成功，记录订单号
   */
  fun orderSuccess(orderId: String) {
    val duration = currentSession.timer.getElapsed("order")
    // The explicit orderId entry overrides the session's stored one, which is still the old value
    // because saveOrderId runs afterwards.
    uploadEvent(
      "sp_order_success",
      sessionParams + mapOf("duration" to duration.toString(), "orderId" to orderId)
    )
    saveOrderId(orderId)
  }

  /**
   * 【失败】下单失败
   */
  fun orderFailed(errorCode: String, errorMessage: String) {
    val duration = currentSession.timer.getElapsed("order")
    uploadEvent(
      "sp_order_failed",
      sessionParams + mapOf(
        "duration" to duration.toString(),
        "errorCode" to errorCode,
        "errorMessage" to errorMessage
      )
    )
  }

  /**
   * 开始下单
   */
  fun orderStart() {
    currentSession.timer.start("order")
    uploadEvent("sp_order_start", sessionParams)
  }

  /**
   * 【失败】提交参数校验失败事件
   */
  fun paramValidateFailed(productId: String, reason: String) {
    // Uses only commonParams, so this event carries no session id and does not need a started
    // session.
    uploadEvent(
      "sp_param_validate_failed",
      commonParams + mapOf("productId" to productId, "reason" to reason)
    )
  }

  /**
   * 【支付失败】<br/>
   *
   * session 未结束时提交 sp_payment_failed，然后以 sp_session_end_failed 结束 session，
   * 因此一次 session 中 payment_failed 只会打点一次。
   */
  fun paymentFailed(error: String) {
    // The failure event goes out only while the session is open; endSession then closes it, so a
    // second failure in the same session uploads nothing.
    if (!currentSession.isEnded) {
      uploadEvent("sp_payment_failed", sessionParams + mapOf("error" to error))
    }
    endSession("sp_session_end_failed")
  }

  /**
   * 【取消】用户取消支付
   */
  fun sessionEndCancel() {
    endSession("sp_session_end_cancel")
  }

  /**
   * 【成功】
   */
  fun sessionEndSuccess() {
    endSession("sp_session_end_success")
  }

  fun endSession(event: String) {
    // session 一旦结束就不需要再提交
    if (currentSession.isEnded) {
      return
    }
    val duration = currentSession.timer.getElapsed("session")
    uploadEvent(event, sessionParams + mapOf("duration" to duration.toString()))
    currentSession.isEnded = true
    // Clearing the timers makes any later getElapsed in this session return -1.
    currentSession.timer.clear()
  }

  fun uploadEvent(event: String, map: Map<String, String>) {
    LogHelper.logInfo("StripeMetricCollector", "uploadLog :: event = $event, map = $map")
    // With no listener set, the event is only written to LogHelper.
    listener?.log(event, map)
  }

  fun saveOrderId(orderId: String) {
    // An order id arriving after the session ended is not attached to it.
    if (!currentSession.isEnded) {
      currentSession.orderId = orderId
    }
  }

}
