package payservice

import android.app.Activity
import android.content.Context
import app.billing.ProductDetails
import app.pay.callback.LogCallback
import app.pay.callback.PayCallback
import app.pay.config.PayConfig

/** One payment channel's module, as a pay provider hands it to PayManager. */
interface PayService {
    fun initialize(context: Context, config: PayConfig)

    fun setLogCallback(logCallback: LogCallback)

    fun pay(activity: Activity, param: ProductDetails, callback: PayCallback)

    /** Looks for payments that ended while the app was away and finishes them. */
    fun checkUnfinishedPurchases()

    fun release()
}
