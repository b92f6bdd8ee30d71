/*
 * Carries a purchase's order ID, purchase token and product ID, mapped from the serialized
 * google_pay_* fields.
 */
package com.obrovan.core.tallalin.googlepay.repository.bean

import androidx.annotation.Keep
import serialization.AlternateName

/**
 * google订单的商品信息
 */
@Keep
data class GooglePurchase(
    //google订单号
    @field:AlternateName("google_pay_id") val googleOrderId: String,
    //google支付的token
    @field:AlternateName("google_pay_token") val googlePayToken: String,
    //google支付的商品ID
    @field:AlternateName("google_pay_product_id") val googlePayProductId: String
) {
    companion object {
        /**
         * One shared instance with all three fields empty; getEmpty returns this same object on
         * every call.
         */
        private val EMPTY = GooglePurchase("", "", "")
        fun getEmpty(): GooglePurchase {
            return EMPTY
        }
    }
}
