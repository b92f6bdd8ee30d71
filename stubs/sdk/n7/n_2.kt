// Stand-in for Google Play Billing: the listener of a product details query (obfuscated name).
package n7

import com.android.billingclient.api.BillingResult

interface n_2 {
    fun a(billingResult: BillingResult, productDetailsResult: r_2)
}
