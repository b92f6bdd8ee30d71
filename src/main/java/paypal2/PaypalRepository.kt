/*
 * Runs PayPal network calls on a lazily built IO coroutine scope and reports each outcome through
 * a callback invoked from that background scope. A cached email is filled by getUserEmail or
 * fetchEmail. When autoPay is set, pay reuses that email, so an earlier getUserEmail call spares
 * pay an extra request. Each public call keeps only its latest job in one field per kind, and
 * release cancels those.
 */
package paypal2

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import app.logging2.LoggerFacade

import com.obrovan.core.tallalin.common.bean.OrderInfo

import network.ApiClientFactory

import paypal.PaypalMetricsReporter

class PaypalRepository {
    private val api: PaypalApi? by lazy { ApiClientFactory.create(PaypalApi::class.java) }
    /**
     * SupervisorJob stops one failed launch from cancelling sibling jobs. The scope is only
     * created on the first launch.
     */
    private val scope = lazy {
        CoroutineScope(
            SupervisorJob() + CoroutineName(
                 "PaypalRepository"
                ) + Dispatchers.IO
        )
    }
    private var payJob: Job? = null
    private var userEmailJob: Job? = null
    private var queryJob: Job? = null
    /**
     * An empty value means the email is not known yet. fetchEmail only overwrites it with a
     * non-empty value, but a successful getUserEmail may set it back to empty.
     */
    private var email = ""

    /**
     * The scope stays active after this call, so later calls can still launch new jobs.
     */
    fun release() {
        payJob?.cancel()
        userEmailJob?.cancel()
        queryJob?.cancel()
    }

    /**
     * Returns the fetched email or an empty string. The success flag logged and tracked reflects
     * the response status alone, separate from whether an email came back.
     */
    private suspend fun fetchEmail(): String {
        val response = api?.getPaypalUid()?.await(false)
        val resolvedEmail = response?.body()?.email.orEmpty()
        val success = response != null && response.isSuccess()
        if (resolvedEmail.isNotEmpty()) {
            email = resolvedEmail
        }
        logger.logInfo(TAG, "fetchEmail: success=$success, email=$resolvedEmail")
        PaypalMetricsReporter.trackFetchEmailResult(success, resolvedEmail.isNotEmpty())
        return resolvedEmail
    }

    fun getUserEmail(cb: (Boolean, String) -> Unit) {
        userEmailJob = scope.value.launch {
            val resp = api?.getPaypalUid()?.await(false)
            logger.logInfo(TAG, "getUserEmail: resp=$resp")
            if (resp != null && resp.isSuccess()) {
                email = resp.body()?.email.orEmpty()
                cb(true, email)
            } else {
                cb(false, "")
            }
        }
    }

    fun pay(
        clientMetadataId: String,
        payMethod: String,
        tradeType: String,
        productId: String,
        price: String,
        scene: String,
        extraJson: String,
        autoPay: Boolean,
        cb: (Boolean, Int, OrderInfo, String) -> Unit
    ) {
        logger.logInfo(TAG, "pay: payMethod=$payMethod, tradeType=$tradeType, productId=$productId, price=$price, scene=$scene, noPasswordPay=$autoPay, extraJson=$extraJson")
        payJob = scope.value.launch {
            // With autoPay, an empty cache makes the coroutine await fetchEmail before creating
            // the contract. The request is still sent if that fetch also returns empty. Without
            // autoPay the email field is sent blank.
            val emailPay: String = if (autoPay) {
                 email.ifEmpty {
                     PaypalMetricsReporter.trackFetchEmail("cache_empty")
                     fetchEmail()
                 }
            }
            else{
                ""
            }

            logger.logInfo(TAG, "pay: email=$emailPay")
            PaypalMetricsReporter.trackPayRequest(emailPay.isNotEmpty())
            val resp = api
                ?.createContract(
                    clientMetadataId,
                    payMethod,
                    tradeType,
                    productId,
                    price,
                    emailPay,
                    scene,
                    extraJson,
                )
                ?.await(false)
            logger.logInfo(TAG, "pay: resp=$resp")
            // A successful response with a null body still reports (true, 0, OrderInfo.empty(),
            // ""). A null response reports code -1.
            when {
                resp != null && resp.isSuccess() -> {
                    cb(
                        true,
                        0,
                        resp.body() ?: OrderInfo.empty(),
                        "",
                    )
                }
                resp != null -> {
                    // Only code 501000 forwards the response message. For example, code 400
                    // reports (false, 400, empty order, "").
                    val message = if (resp.code() == 501000) {
                        resp.message().orEmpty()
                    } else {
                        ""
                    }
                    cb(false, resp.code(), OrderInfo.empty(), message)
                }
                else -> cb(false, -1, OrderInfo.empty(), "")
            }
        }
    }

    fun queryOrder(orderId: String, cb: (Boolean, OrderStatus) -> Unit) {
        logger.logInfo(TAG, "queryOrder: orderId=$orderId")
        queryJob = scope.value.launch {
            val resp = api?.searchOrder(orderId)?.await(false)
            if (resp != null && resp.isSuccess()) {
                val resultCode = resp.body()?.resultCode
                // A missing result code becomes -1 and therefore Unknown. For example, resultCode
                // 3 reports (true, Pending).
                val status = OrderStatus.fromCode(resultCode ?: -1)
                cb(true, status)
            } else {
                // A present but unsuccessful response is reported as Pending, while a null
                // response is reported as Unknown.
                cb(false, if (resp == null) OrderStatus.Unknown else OrderStatus.Pending)
            }
        }
    }

    companion object {
        /**
         * The logger and tag are shared by every repository instance.
         */
        private val logger = LoggerFacade.createLogger("core:tallalin:paypal")
        private const val TAG = "PaypalRepository"
    }
}
