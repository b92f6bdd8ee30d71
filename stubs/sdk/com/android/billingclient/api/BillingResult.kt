// Stand-in for Google Play Billing: the result of a billing call (a response code and a message).
package com.android.billingclient.api

class BillingResult(val responseCode: Int, val debugMessage: String = "") {
    override fun toString(): String = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
}
