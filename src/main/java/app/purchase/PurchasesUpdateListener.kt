/*
 * Single-method callback that receives a billing result and a possibly null list of purchases.
 */
package app.purchase

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * 购买更新监听
 */
fun interface PurchasesUpdateListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase?>?)
}
