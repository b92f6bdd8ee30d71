/*
 * Request payload of room, live, mode and status values, all defaulting to zero.
 */
package com.pelvinix.ixradex.main.bean

import androidx.annotation.Keep

@Keep
data class AppStatusRequestBody
(
    val room_id: Long = 0,

    val live_id: Long = 0,

    val mode: Int = 0,

    val status: Int = 0,
)
