/*
 * Payment order result with helpers that read its result code and jump type and check for empty
 * fields. empty() returns one shared placeholder.
 */
package com.obrovan.core.tallalin.common.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
data class OrderInfo(
    @AlternateName("product_id") val productId: String,
    @AlternateName("out_trade_no") val orderId: String,
    @AlternateName("redirect_url") val redirectUrl: String,
    @AlternateName("result_desc") val resultDesc: String?,
    @AlternateName("jump_type") val jumpType: String?,
    @AlternateName("result_code") val resultCode: String
) {
    fun isPaySuccess(): Boolean {
        // Only the exact string "1" counts as success.
        return resultCode == "1"
    }

    fun openByBrowser() = jumpType == "browsable"
    fun openByCustomTabs() = jumpType == "app_browser"
    fun orderIdIsEmpty(): Boolean {
        return orderId.length == 0
    }

    fun urlIsEmpty(): Boolean {
        return redirectUrl.length == 0
    }

    companion object {
        /**
         * With result code "0" and blank fields, the placeholder reports not paid, and both empty
         * checks return true.
         */
        private val EMPTY = OrderInfo("", "", "", "", "", "0")

        fun empty(): OrderInfo {
            return EMPTY
        }
    }
}
