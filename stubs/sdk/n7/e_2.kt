// Stand-in for Google Play Billing: the listener of a billing client connection (obfuscated name).
package n7

import com.android.billingclient.api.BillingResult

interface e_2 {
    /** The connection attempt finished with this result. */
    fun a(result: BillingResult)

    /** The connection to the store was lost. */
    fun b()
}
