// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by the registry).
// The response codes, product types and the calls the app makes on a billing client. The working
// client is n7.b_2: it answers unpaid, since there is no Play store here; only a test's own call
// (n7.b_2.TestStore) lets a purchase through.
package com.android.billingclient.api

import android.app.Activity

abstract class BillingClient {

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    abstract fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult

    abstract fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener)

    abstract fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(result: BillingResult, purchaseToken: String)
}
