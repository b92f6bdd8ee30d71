/*
 * Runs the contract-creation and order-search calls on the repository's own background scope and
 * reports each outcome through a callback instead of returning it. Callbacks run on a
 * Default-dispatcher thread, so the caller must move any UI work elsewhere. The supervisor job
 * keeps one failed call from cancelling the other launched calls.
 */
package app.pay.custom

import com.obrovan.core.tallalin.common.bean.OrderInfo
import core.mode.Mode
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.ApiClientFactory
import web.pay.PayLog

class ZalveLiaRepository {

    companion object {
        val TAG = ZalveLiaRepository::class.java.simpleName
    }

    /**
     * Created on first use; if the factory returns null, both calls below report no response.
     */
    private val api: ZalveLiaApi? by lazy {
        ApiClientFactory.instance.create(ZalveLiaApi::class.java)
    }

    private val scope by lazy {
        CoroutineScope(SupervisorJob() + CoroutineName("ZalveLiaRepository") + Dispatchers.Default)
    }

    /**
     * Each call overwrites these references without cancelling the job that is already running.
     */
    private var zalveLiaJob: Job? = null
    private var queryJob: Job? = null

    fun zalveLia(
        payMethod: String,
        tradeType: String,
        productId: String,
        price: String,
        scene: String,
        extraJson: String,
        cb: ((success: Boolean, code: Int, orderInfo: OrderInfo, errorMsg: String) -> Unit)
    ) {
        PayLog.logger.i(
            TAG,
            "zalveLia: payMethod=$payMethod, tradeType=$tradeType, productId=$productId, " +
                    "price=$price, scene=$scene, extraJson=$extraJson"
        )

        zalveLiaJob = scope.launch {
            val cr = api?.createContract(
                payMethod = payMethod,
                tradeType = tradeType,
                productId = productId,
                payPrice = price,
                scene = scene,
                extra = extraJson
            )?.await(false)
            // There are three outcomes. Success gives code 0 with the returned order, or an empty
            // one if none came back. A server error gives its own code and an empty order. No
            // response gives -1.
            if (cr != null && cr.isSuccess) {
                cb(true, 0, cr.data ?: OrderInfo.empty(), "")
            } else if (cr != null) {
                // only the message of error code 501000 is handed to the caller
                val errorMsg =
                    if (cr.code == 501000) cr.message ?: "" else ""
                cb(false, cr.code, OrderInfo.empty(), errorMsg)
            } else {
                cb(false, -1, OrderInfo.empty(), "")
            }
        }
    }

    fun zalveLiaSearch(orderId: String, cb: (success: Boolean, mode: Mode) -> Unit) {
        PayLog.logger.i(TAG, "zalveLiaSearch: orderId = $orderId")
        queryJob = scope.launch {
            val cr = api?.searchOrder(orderId)?.await(false)
            if (cr != null && cr.isSuccess) {
                // A successful response without data or without a result code maps to
                // fromCode(-1).
                val code = cr.data?.resultCode ?: -1
                cb(true, Mode.fromCode(code))
            } else if (cr != null) {
                cb(false, Mode.RequestFailed)
            } else {
                cb(false, Mode.NoResponse)
            }
        }
    }
}
