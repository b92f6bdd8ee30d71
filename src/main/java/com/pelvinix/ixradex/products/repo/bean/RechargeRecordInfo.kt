/*
 * Describes one recharge record with identifiers, title, count, timestamp, status and a URL. Only
 * status is non-null and defaults to 0, while every other field defaults to null.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class RechargeRecordInfo(
    val out_trade_no: String? = null,
    val product_uid: String? = null,
    val title: String? = null,
    val sku_count: Int? = null,
    val created_at: String? = null,
    val status: Int = 0,
    val status_desc: String? = null,
    val h5_url: String? = null,
)
