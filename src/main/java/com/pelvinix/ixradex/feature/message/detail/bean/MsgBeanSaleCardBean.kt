/*
 * Holds a sale card's order id, count, note and statuses; only detail_status and ts can change
 * after creation.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class MsgBeanSaleCardBean(
    val order_id: Long = 0,//订单id
    val count: Long = 0,
    val note: String? = null,
    val status: Int = 1,
    var detail_status: Int = 0,
    var ts: Long = 0//时间
)
