/*
 * Runs the three payment server calls on a private background coroutine scope and hands each
 * outcome to a caller-supplied callback instead of returning it. Each public method launches one
 * coroutine, awaits the matching GooglePayApi call, then maps the outcome to success, the server's
 * error code, or PayError.ServerResponseNull when no response object exists. Callbacks run on the
 * Default dispatcher, so a caller must switch threads before touching UI. The latest job of each
 * kind is stored in a field, and a new call replaces that reference without cancelling the earlier
 * job.
 */
package app.billing2

import com.obrovan.core.tallalin.common.bean.OrderInfo
import com.obrovan.core.tallalin.googlepay.repository.bean.GoogleBillingPayResponse
import com.obrovan.core.tallalin.googlepay.repository.bean.GooglePurchase
import json.JsonParser
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.ApiClientFactory
import googlepay2.GooglePayLogTags
import payment.PayError
import payresult.PurchaseStatus
import payresult.ReportMode

class GooglePayRepository: GooglePayService {

    /**
     * SupervisorJob keeps one failed request from cancelling the scope and the other requests with
     * it; nothing here cancels the scope, so a request keeps running after the screen that started
     * it goes away.
     */
    private val scope by lazy {
        CoroutineScope(
            SupervisorJob()
                    + CoroutineName("mlGooglePay-repository")
                    + Dispatchers.Default
        )
    }
    /**
     * Built on first use; the calls treat it as nullable, and a null service sends each method
     * down its no-response branch.
     */
    private val apiService by lazy {
         ApiClientFactory.create(GooglePayApi::class.java)
    }

    /**
     * Each of these three fields holds the most recent launch for one method and is overwritten by
     * the next call.
     */
    private var createOrderJob: Job? = null
    private var reportResultJob: Job? = null
    private var payConsumeJob: Job? = null

    /**
     * create order
     */
    override fun payWithOrder(
        productId: String,
        price: String,
        priceAmountMicros: Long,
        priceCurrencyCode: String,
        scene: String,
        extraJson: String,
        cb: (Boolean, Int, OrderInfo?, String) -> Unit
    ) {
        createOrderJob = scope.launch {
            // A null service or a null call gives a null response, which is reported as
            // ServerResponseNull.
            val response = apiService?.createOrder(
                payMethod = "google_pay",
                productId = productId,
                payPrice = price,
                payPriceAmountMicros = priceAmountMicros,
                payPriceCodeByCurrencyCode = priceCurrencyCode,
                scene,
                extraJson
            )?.await(false)
            // A successful response gives (true, 0, order data, ""); a failed response gives its
            // own code with null data.
            if(response?.isSuccess() == true) {
                cb(true, 0, response.data(),"")
            }else if (response != null) {
                cb(
                    false,
                    response.code,
                    null,
                    // 只有错误码 501000 时回传服务端消息
                    if (response.code == 501000) response.message() ?: "" else ""
                )
            } else {
                // Both code and message come from the local PayError constant, so callers can tell
                // this case apart from a server error code.
                cb(
                    false,
                    PayError.ServerResponseNull.code,
                    null,
                    PayError.ServerResponseNull.message
                )
            }
        }
    }

    /**
     * verify google order
     */
    override fun verifyGooglePurchase(
        orderId: String,
        reason: String,
        purchase: GooglePurchase,
        purchaseResult: PurchaseStatus,
        mode: ReportMode,
        cb: (Boolean, Int, GoogleBillingPayResponse?) -> Unit
    ) {
        reportResultJob = scope.launch {
            // The whole purchase is serialized to JSON for the data field; mode.count() fills the
            // retry field and reason fills the desc field.
            val data = JsonParser.toJson(purchase)
            val resultCode = purchaseResult.code()

            val resp = apiService?.reportPaymentResult(
                orderId,
                data,
                mode.count(),
                reason,
                resultCode
            )?.await(false)

            // The log runs before the callback, whether or not the response is null.
            GooglePayLogTags.tag.i("GooglePayRepository", "reportPaymentResult: resp = $resp")

            // Unlike order creation, no message is passed back on failure, so only the code tells
            // failures apart.
            if (resp?.isSuccess() == true) {
                cb(true, 0, resp.data())
            }
            else if (resp != null) {
                cb(false, resp.code, null)
            }
            else {
                cb(false, PayError.ServerResponseNull.code, null)
            }
        }
    }

    override fun consumeGooglePurchase(googleId: String,  cb: (Boolean) -> Unit) {
        payConsumeJob = scope.launch {
            val resp = apiService?.consumeGooglePay(
                googleId
            )?.await(false)
            // A null response and a failed response both yield false, so the caller cannot tell
            // them apart.
            if (resp?.isSuccess() == true) {
                cb(true)
            } else {
                cb(false)
            }
        }
    }

    companion object

}
