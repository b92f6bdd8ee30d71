/*
 * Drives a purchase screen for gold or beans. It loads the product list and wallet balance, sends
 * payments through PayRepo, and publishes every result as a flow for the UI to collect. With
 * autoLoad, the constructor adds the member's country and region to the sessionId JSON, then loads
 * products and then the balance in that order on the IO dispatcher. Each payment call returns a
 * RechargeState, which one of two handlers turns into toasts, events and a delayed reload of
 * balance and products. The IO work rewrites sessionId, and getProducts and every payment call
 * read it, so a payment started before that work finishes sends the unmerged value.
 */
package purchase.goldcoin

import Uj.a_2
import account.AccountManager
import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import balance.BalanceRefreshEvent
import com.stripe.android.model.PaymentMethodCreateParams
import eventbus.EventBusHelper
import app.i18n.ResourceHelper
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logging.LogProvider
import app.pay3.PayResultEvent
import recharge.CountdownState
import recharge.FirstRechargePopupState
import recharge.PayChannel
import recharge.PayFailedPopupUi
import recharge.PayMethodListState
import recharge.PayMethodState
import app.products.repo.PayRepo
import app.res.StringIds
import app.store2.PayState
import app.store2.ProductBean
import app.store2.RechargeState
import app.store2.VerifyState
import braneto.StripePaymentParam
import app.storage.AppContextHolder
import toast.ToastHelper
import wallet.WalletRepository
import kotlin.math.ceil

/**
 * When scene is 1, the product request uses "conversation" instead of chatType. When balanceType
 * is "bean", the bean count is shown; any other value, including null, shows the gold count.
 */
class PurchaseGoldViewModel(
    private val chatType: String?,
    private var sessionId: String?,
    private val balanceType: String?,
    private val scene: Int,
    private val autoLoad: Boolean,
    private val repo: PayRepo,
    private val walletRepo: WalletRepository
) : ViewModel() {
    private val tag: String = PurchaseGoldViewModel::class.java.simpleName
    /**
     * Stays in the loading state until the first getProducts call emits either sections or an
     * error.
     */
    private val productsState = MutableStateFlow<PayMethodListState>(PayMethodListState.PayMethodListLoading)
    /**
     * This shared flow has no replay, so a true emitted while nobody is collecting is lost.
     */
    private val loadingEvents = MutableSharedFlow<Boolean>()
    private val uiState = MutableStateFlow<PayMethodState>(PayMethodState.PayMethodIdle)
    /**
     * Shows "-" until the first getBalance call finishes.
     */
    private val balanceState = MutableStateFlow("-")
    private val paying = MutableStateFlow(false)
    private val toastMessage = MutableSharedFlow<String>()
    /**
     * Starts as true, so the first getCoinsAndFirstRechargeEntrance call only clears it and skips
     * the balance fetch; later calls do fetch.
     */
    private val loading = MutableStateFlow(true)
    private val payResult = MutableStateFlow<FirstRechargePopupState?>(null)
    /**
     * Only ever emits null, when a failed recharge reaches a retry threshold in handlePayResult.
     */
    private val firstRechargeInfo = MutableSharedFlow<PayFailedPopupUi?>()
    private val countDownState = MutableStateFlow<CountdownState>(CountdownState.CountdownHidden)
    init {
        if (autoLoad) {
            viewModelScope.launch(Dispatchers.IO) {
                val userInfo = AccountManager.getMemberInfo()
                // Runs before getProducts so that the product request already carries country and
                // regionCode.
                sessionId = sessionId.mergeJsonParams("country" to userInfo?.nation, "regionCode" to userInfo?.region_code)
                getProducts()
                getBalance()
            }
        }
    }
    /**
     * Parses the receiver JSON into a map, adds each pair only when its key is missing and its
     * value is non-empty, then serialises the map again. Existing keys are never overwritten. With
     * no pairs, or if parsing or serialising throws, the receiver comes back unchanged. For
     * example, {"a":"1"} with country "US" and a null regionCode gives a map with a and country
     * only.
     */
    private fun String?.mergeJsonParams(vararg r: Pair<String, String?>): String? {
        if (r.isEmpty()) {
            return this
        }
        var json = this
        try {
            // 将JSON字符串转换为Map
            val jsonMap = JsonParser.fromJson<HashMap<String, String>>(
                json,
                object : a_2<Map<Any, Any>>() {}.type
            ) ?: HashMap()
            // 遍历新的键值对，如果键不存在且值非空则添加
            for ((key, value) in r) {
                if (!jsonMap.containsKey(key) && value != null && value.isNotEmpty()) {
                    jsonMap[key] = value
                }
            }
            // HashMap has no fixed order, so the output keys may come out in a different order
            // than the input.
            json = JsonParser.toJson(jsonMap)
        } catch (_: Exception) {
        }
        return json
    }
    private suspend fun getBalance() {
        val result = walletRepo.getWalletBalance()
        val balance = when (balanceType) {
            "bean" -> result.beanCount
            else -> result.goldCount
        }
        balanceState.emit(balance.toString())
    }
    /**
     * On success it fills in PayPal accounts, publishes the list, then the selected method, and
     * then a loading event only if the result is enabled. On error, both the list flow and the
     * method flow receive the same message.
     */
    private suspend fun getProducts() {
        // scene 为 1 时 type=conversation
        val productResult = repo.submitWithdraw(
            if (scene == 1) "conversation" else chatType,
            sessionId,
            balanceType,
        )
        when (productResult) {
            is PayState.Success -> {
                // The email is used only when the verify state is CodeSent. Otherwise null is
                // written into every PayPal method's pay_account. The method name is matched
                // case-insensitively.
                val paypalVerifyState = repo.getRechargeState()
                val paypalEmail = (paypalVerifyState as? VerifyState.CodeSent)?.email
                productResult.payMethods.forEach {
                    it.products?.forEach { p ->
                        p.payMethods?.forEach { m ->
                            val lowerMethod = m.pay_method?.lowercase()
                            if (lowerMethod == "paypal") {
                                m.pay_account = paypalEmail
                            }
                        }
                    }
                }
                productsState.emit(productResult.toSections())
                uiState.emit(productResult.getSelected())
                // Returning here skips the loadingEvents emission when the result is not enabled.
                if (!productResult.isEnabled) return
                loadingEvents.emit(true)
            }
            is PayState.Error -> {
                LogProvider.get().e(
                    tag,
                    "getProducts :: error, message = ${productResult.message}",
                )
                productsState.emit(PayMethodListState.PayMethodListError(productResult.message))
                uiState.emit(PayMethodState.PayMethodError(productResult.message))
            }
        }
    }
    /**
     * 处理支付结果的公共逻辑
     */
    private suspend fun handlePayResult(rechargeState: RechargeState, source: String?) {
        // When the source is "first_recharge", the success toast still shows, but no
        // PayResultEvent is posted and no refresh starts.
        when (rechargeState) {
            is RechargeState.RechargeDone -> {
                if (rechargeState.enabled) {
                    ToastHelper.showRes(StringIds.rechargeDoneEnabledText)
                } else {
                    ToastHelper.showRes(StringIds.rechargeDoneDisabledText)
                }
                if (source != "first_recharge") {
                    EventBusHelper.post(PayResultEvent(true))
                    refreshBalanceAfterCharge()
                }
            }
            is RechargeState.RechargeIdle -> Unit
            is RechargeState.RechargeResult -> {
                if (rechargeState.message.isNotBlank()) {
                    ToastHelper.showText(rechargeState.message)
                } else {
                    ToastHelper.showRes(StringIds.rechargeFailedText)
                }
                // The popup flow fires at exactly retry count 3, or at 12 when the app flag is
                // off. So 12 with the flag on emits nothing.
                if (rechargeState.retryCount == 3 ||
                    (!AppContextHolder.isFlagEnabled() && rechargeState.retryCount == 12)) {
                    firstRechargeInfo.emit(null)
                }
            }
        }
    }
    /**
     * 处理支付结果，失败时发出提示文案
     */
    private suspend fun showPayError(rechargeState: RechargeState, source: String?) {
        // Unlike handlePayResult, a failure here goes through toastMessage for the UI to show, and
        // there is no retry-count check. The fallback text replaces only an empty message, so a
        // message of spaces alone is emitted as it is.
        when (rechargeState) {
            is RechargeState.RechargeDone -> {
                if (rechargeState.enabled) {
                    ToastHelper.showRes(StringIds.rechargeDoneEnabledText)
                } else {
                    ToastHelper.showRes(StringIds.rechargeDoneDisabledText)
                }
                if (source != "first_recharge") {
                    EventBusHelper.post(PayResultEvent(true))
                    refreshBalanceAfterCharge()
                }
            }
            is RechargeState.RechargeIdle -> Unit
            is RechargeState.RechargeResult -> {
                var msg = rechargeState.message
                if (msg.isEmpty()) {
                    msg = ResourceHelper.getStringForContext(
                        AppContextHolder.getContext(),
                        StringIds.rechargeFailedText
                    )
                }
                toastMessage.emit(msg)
            }
        }
    }
    /**
     * paypal 支付商品
     */
    fun payProduct(activity: Activity, payMethodItemUiState: PayChannel, item: ProductBean, source: String? = null, noPasswordPay: Boolean = false) {
        LogProvider.get().d(tag, "pay_pal -> payProduct :: source = $source, noPasswordPay = $noPasswordPay")
        viewModelScope.launch(Dispatchers.IO) {
            // Set to true only while payOrder suspends, and cleared before the result is handled.
            paying.emit(true)
            // A null sessionId is sent as an empty string.
            val rechargeState = repo.payOrder(activity, payMethodItemUiState.name, payMethodItemUiState.payMethod, sessionId ?: "", item, noPasswordPay)
            paying.emit(false)
            handlePayResult(rechargeState, source)
        }
    }
    /**
     * stripe 下单
     */
    fun payStripe(
        activity: Activity,
        productId: String,
        formattedPrice: String,
        paymentId: String,
        retryFlag: Boolean,
        novePopup: Boolean,
        p: PaymentMethodCreateParams?,
        source: String? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The arguments are positional, with the "android" platform first, so they must follow
            // the order of the StripePaymentParam constructor.
            val params = StripePaymentParam(
                "android",
                productId,
                formattedPrice,
                paymentId,
                retryFlag,
                novePopup,
                p,
                sessionId ?: ""
            )
            val rechargeState = repo.startPurchase(activity, params)
            showPayError(rechargeState, source)
        }
    }
    fun recordResumed() {
        viewModelScope.launch(Dispatchers.IO) {
            loading.value = false
        }
    }
    /**
     * 支付成功后，刷新商品信息
     */
    fun refreshBalanceAfterCharge() {
        // Timeline: wait 1 s, read the balance, post BalanceRefreshEvent, reload products, wait 5
        // s, then read the balance again. The two reads are about 1 s and 6 s apart, plus request
        // time.
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            getBalance()
            EventBusHelper.post(BalanceRefreshEvent())
            getProducts()
            delay(5 * 1000)
            getBalance()
        }
    }

    fun refreshProductInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            getProducts()
        }
    }
    /**
     * 倒计时
     */
    fun delayActivityCountDown(second: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            if (second > 0) {
                // Seconds are rounded up to whole minutes and split into digits. For example, 3725
                // s is 62.08, rounded up to 63 minutes, giving hour 1 and minute 3, so the digits
                // are 0, 1, 0, 3. At 100 hours or more, hourTen goes above 9.
                val minutes = ceil(second.toDouble() / 60).toInt()
                val hour = minutes / 60             // 60分钟 = 1小时
                val minute = minutes % 60           // 剩余分钟部分
                val hourTen = hour / 10             // 小时的十位数
                val hourSingle = hour % 10          // 小时的个位数
                val minuteTen = minute / 10         // 分钟的十位数
                val minuteSingle = minute % 10      // 分钟的个位数
                countDownState.emit(CountdownState.CountdownShown(
                    hourTen = hourTen,
                    hour = hourSingle,
                    minuteTen = minuteTen,
                    minute = minuteSingle
                ))
            } else {
                countDownState.emit(CountdownState.CountdownHidden)
            }
        }
    }
    fun getCoinsAndFirstRechargeEntrance(delay: Long) {
        // The first call after construction only marks loading as finished and returns without
        // reading the balance.
        if (loading.value) {
            recordResumed()
            return
        }
        LogProvider.get().d(tag, "first_recharge -> getCoinsAndFirstRechargeEntrance :: delay = $delay")
        viewModelScope.launch(Dispatchers.IO) {
            // A delay of zero or less reads the balance at once.
            if (delay > 0) delay(delay)
            getBalance()
        }
    }
    fun getFirstRechargeInfo() {
        LogProvider.get().d(tag, "first_recharge -> getFirstRechargeInfo ::")
        viewModelScope.launch(Dispatchers.IO) {
            // The merged value is not stored back into sessionId. After the autoLoad merge, the
            // keys already exist, so nothing new is added here.
            val params = sessionId.mergeJsonParams(
                "country" to AccountManager.getMemberInfo()?.nation,
                "regionCode" to AccountManager.getMemberInfo()?.region_code
            )
            // A null merge result is sent as an empty string.
            val order = repo.getOrderDetail(params ?: "")
            payResult.emit(order)
        }
    }
    /**
     * Each getter returns its mutable flow typed as a read-only flow, so only this class emits.
     */
    fun getLoadingEvents(): SharedFlow<Boolean> = loadingEvents
    fun getToastMessage(): SharedFlow<String> = toastMessage
    fun getFirstRechargeInfoState(): StateFlow<FirstRechargePopupState?> = payResult
    fun getPayFailedPopupUi(): Flow<PayFailedPopupUi?> = firstRechargeInfo
    fun getBalanceState(): Flow<String> = balanceState
    fun getPaying(): Flow<Boolean> = paying
    fun getUiState(): Flow<PayMethodState> = uiState
    fun getProductsState(): Flow<PayMethodListState> = productsState
    fun getCountDownState(): StateFlow<CountdownState> = countDownState
}
