// Stand-in for Google Play Billing: a purchase as the billing client reports it.
package com.android.billingclient.api

class Purchase(
    val orderId: String?,
    val purchaseToken: String,
    val products: List<String>,
    val purchaseState: Int,
    val productType: String,
    val accountIdentifiers: AccountIdentifiers?
) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class AccountIdentifiers(val obfuscatedAccountId: String?)

    override fun toString(): String =
        "Purchase(orderId=$orderId, products=$products, state=$purchaseState, token=$purchaseToken)"
}
