package pay

import app.pay.callback.EmailCallback
import app.pay.callback.LogCallback
import app.pay.callback.PayCallback
import app.pay.callback.ProductListCallback
import payservice.CallbackPayModule
import payservice.GooglePayModule
import payservice.PayService
import app.billing.PayType
import app.billing.ProductDetails
import app.billing.QueryProductParam
import app.logging2.LoggerFacade
import app.pay.config.PayAbTestManager
import app.pay.config.PayConfig
import app.pay2.PayManager as BasePayProvider
import android.app.Activity
import android.content.Context
import java.util.ServiceLoader

/**
 * Pay Manager for payment handling.
 *
 * Pay providers are discovered through [ServiceLoader].
 */
object PayManager {

    /** The one instance, as callers reach it. */
    val instance get() = this

    private val tag = PayManager::class.java.simpleName
    private val logger = LoggerFacade.createLogger("core:tallalin:api")
    /**
     * Keyed by PayType. Each type holds exactly one provider and one service, because both maps
     * are filled through putIfKeyAbsent.
     */
    private val providers = mutableMapOf<PayType, BasePayProvider>()
    private val payModules = mutableMapOf<PayType, PayService>()

    /**
     * Calling this again loads fresh provider instances, which are initialized and then dropped
     * because their types are already present. Every existing module then gets init a second time.
     */
    fun initialize(context: Context, config: PayConfig) {
        logger.i(tag, "initialize config = $config")

        // 初始化A/B测试配置
        PayAbTestManager.abConfig = config.abConfig

        // Use SPI to discover payment providers
        ServiceLoader.load(BasePayProvider::class.java, BasePayProvider::class.java.classLoader)
            .forEach { provider ->
                provider.initialize(config)
                // When two providers report the same payType, the first one loaded wins. The later
                // one has still had initialize(config) called on it before being discarded.
                providers.putIfKeyAbsent(provider.payType, provider)
            }

        // Services come only from providers that were kept, so a discarded provider never gets a
        // module.
        providers.forEach { payModules.putIfKeyAbsent(it.key, it.value.payService) }

        logger.i(tag, "initialize: discovered ${providers.size} pay providers: ${providers.keys}")

        // Initialize all discovered modules
        payModules.values.forEach { it.initialize(context, config) }
    }

    /**
     * Start new payment
     *
     * @param activity: instance of Activity
     * @param payType: payment type, e.g. [PayType.GOOGLE]
     * @param param ProductDetails
     * @return false if no module for [payType] is available
     */
    fun pay(activity: Activity, payType: PayType, param: ProductDetails, payCallBack: PayCallback): Boolean {
        logger.i(tag, "Pay with :: payType = $payType, param = $param")
        val payModule = payModules[payType]
        // Returning true only means the request reached a module. The payment outcome arrives
        // through payCallBack.
        return if (payModule != null) {
            payModule.pay(activity, param, payCallBack)
            true
        } else {
            logger.w(tag, "PayType $payType not available - module not included")
            false
        }
    }

    /**
     * Logout from payment module; releases all pay providers.
     */
    fun logout() {
        logger.d(tag, "logout")
        // Only providers are released here. Their modules stay in payModules, so pay still finds
        // them afterwards.
        providers.forEach { it.value.release() }
    }

    /**
     * Query Google Play products.
     *
     * @param param QueryProductParam
     * @param callback ProductListCallback to receive the query result
     */
    fun queryGoogleProducts(
        param: QueryProductParam,
        callback: ProductListCallback
    ) {
        val googlePayModule = payModules[PayType.GOOGLE]
        // Product queries need GooglePayModule specifically. If that module is missing or of
        // another class, the result is only logged and callback is never invoked.
        if (googlePayModule is GooglePayModule) {
            googlePayModule.getProductsList(param, callback)
        } else {
            logger.w(tag, "GooglePay module not available, cannot query products")
        }
    }

    /**
     * Register a callback on the pay module of [payType], if that module supports callbacks.
     *
     * @param payType Payment type
     * @param callback EmailCallback
     */
    fun registerCallback(payType: PayType, callback: EmailCallback) {
        val payModule = payModules[payType]
        // Modules that are not a CallbackPayModule ignore the registration without any signal to
        // the caller.
        if (payModule is CallbackPayModule) {
            payModule.registerCallback(callback)
        }
    }

    /**
     * Check for unfinished purchases on all pay modules.
     */
    fun checkUnfinishedPurchases() {
        logger.i(tag, "checkUnfinishedPurchases")
        payModules.values.forEach { it.checkUnfinishedPurchases() }
    }

    /**
     * Keeps the first value stored for a key and drops any later ones.
     */
    fun <T> MutableMap<PayType, T>.putIfKeyAbsent(payType: PayType, value: T) {
        if (!containsKey(payType)) {
            put(payType, value)
        }
    }

    fun onDestroy() {
        logger.i(tag, "onDestroy")

        // Releases modules but not providers, which is the reverse of logout.
        payModules.values.forEach {
            it.release()
        }
    }

    //----Analytic start----
    fun addEventCallback(callBack: LogCallback) {
        payModules.forEach {
            // Each module gets its own forwarder, but all of them pass events unchanged to the
            // same callBack.
            it.value.setLogCallback(EventForwarder(callBack))
        }
    }

    private class EventForwarder(val callBack: LogCallback) : LogCallback {
        override fun onEvent(event: String, params: Map<String, String>) {
            callBack.onEvent(event, params)
        }
    }

    //----Analytic end----
}
