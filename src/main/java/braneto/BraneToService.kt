/*
 * Implements PayService for card payments through the Stripe SDK. initialize() stores the
 * PayConfig, sets the shared StripeState.appId, registers the publishable key with
 * PaymentConfiguration and passes the config to StripeMetricCollector; it must run before pay() so
 * the stored config is available. pay() checks the request in a fixed order and reports the first
 * failure through the callback. When all checks pass, it starts a metrics session, writes the
 * request into the activity-scoped PaymentViewModel and shows BraneToFragment.
 */
package braneto

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.billing.ProductDetails
import app.payment.stripe.PaymentViewModel
import app.pay.PayResult
import app.pay.config.PayConfig
import app.stripe.metrics.StripeMetricCollector
import com.obrovan.core.tallalin.stripe.ui.BraneToFragment
import com.stripe.android.PaymentConfiguration
import app.pay.callback.LogCallback
import app.pay.callback.PayCallback
import logging.LogHelper
import payment.PayError
import payservice.PayService

internal class BraneToService(private val publishableKey: String) : PayService {

    /**
     * Stays null until initialize(), so pay() falls back to 0 and "" for the user and country
     * values.
     */
    private var config: PayConfig? = null

    override fun setLogCallback(logCallback: LogCallback) {
        StripeMetricCollector.setLogListener(logCallback)
    }

    override fun checkUnfinishedPurchases() {
        // no-op
    }

    override fun initialize(context: Context, config: PayConfig) {
        LogHelper.logDebug(TAG, "initSdk :: config = ${config}")
        this.config = config
        // A non-numeric user id maps to 0, for example "42" gives 42 but "abc" gives 0.
        StripeState.appId = config.userId.toIntOrNull() ?: 0
        PaymentConfiguration.init(context, publishableKey)
        StripeMetricCollector.initConfig(config)
    }

    override fun pay(activity: Activity, param: ProductDetails, callback: PayCallback) {
        // Each failed check reports through the callback with PayResult.EMPTY and returns before
        // any session starts or any UI is shown.
        if (!param.isValid()) {
            val err = PayError.InvalidParameter("productId or scene is invalid")
            LogHelper.logError(TAG, "launchPay :: ${err.message}")
            StripeMetricCollector.paramValidateFailed(param.planId, err.message)
            callback.onError(err.code, err.message, PayResult.EMPTY)
            return
        }
        // Passing this check smart-casts param, so the Stripe-only fields such as cardParams and
        // shouldSaveCard can be read below.
        if (param !is StripePaymentParam) {
            val err = PayError.InvalidParameter("param is not StripePaymentParam")
            LogHelper.logError(TAG, "launchPay :: ${err.message}")
            StripeMetricCollector.paramValidateFailed(param.planId, err.message)
            callback.onError(err.code, err.message, PayResult.EMPTY)
            return
        }
        if (publishableKey.isEmpty()) {
            val err = PayError.StripeNotInitialized
            LogHelper.logError(TAG, "launchPay :: ${err.message}")
            StripeMetricCollector.paramValidateFailed(param.planId, err.message)
            callback.onError(err.code, err.message, PayResult.EMPTY)
            return
        }

        // The fragment manager and the ViewModelProvider owner both need a FragmentActivity;
        // unlike the checks above, this failure is not reported to StripeMetricCollector.
        val fragmentActivity = activity as? FragmentActivity ?: run {
            val err = PayError.InvalidParameter("activity must extend FragmentActivity")
            LogHelper.logError(TAG, "launchPay :: ${err.message}")
            callback.onError(err.code, err.message, PayResult.EMPTY)
            return
        }

        // The session opens only after every check has passed, so a rejected request never starts
        // one.
        StripeMetricCollector.startSession(param.planId)

        // 写入 PaymentViewModel
        val viewModel = ViewModelProvider(fragmentActivity).get(PaymentViewModel::class.java)
        // The view model is scoped to the activity, so these values outlive the sheet and are
        // shared with anything else that asks the same owner for PaymentViewModel.
        viewModel.run {
            selectedMethod = callback
            cardHolderName = publishableKey
            cardHolderEmail = param.currencyCode
            billingLine1 = param.planId
            billingCity = param.productId
            billingPostalCode = param.paymentId
            paymentParams = param.cardParams
            enabled = param.shouldSaveCard
            // Applies the same integer conversion to the user id as initialize(): 0 when no config
            // is stored or the id is not numeric.
            step = config?.userId?.toIntOrNull() ?: 0
            billingCountry = config?.nation ?: ""
        }

        // 弹出 BraneToBottomSheet
        BraneToFragment.show(fragmentActivity.supportFragmentManager)
        LogHelper.logInfo(
            TAG,
            "launchPay :: BraneToBottomSheet shown, productId=${param.planId}"
        )
    }

    override fun release() {
        LogHelper.logDebug(TAG, "release")
    }

    companion object {
        private const val TAG = "BraneToService"
    }
}
