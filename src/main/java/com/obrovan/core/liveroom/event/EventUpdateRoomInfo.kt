/*
 * Room update event data; every field has a default, so no-argument construction works.
 */
package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

@Keep
data class EventUpdateRoomInfo(
    val roomId: Long = 0L,
    val liveId: Long = 0L,
    val mode: Int = 0,
    val delayDuration: Long = 0L,
    val apmAction: String? = null,
)
