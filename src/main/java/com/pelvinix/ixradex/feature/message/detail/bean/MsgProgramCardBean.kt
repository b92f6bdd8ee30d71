/*
 * Program card data in which only button_status and time are var, so only those two can change
 * after construction.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class MsgProgramCardBean(
    val activity_id: Long = 0L,
    val title: String? = null,
    val image: String? = null,
    val desc: String? = null,
    var button_status: Int = 0,
    var time: Long = 0L
)
