/*
 * Greeting request sent to target_id; the four trailing fields default to zero or empty.
 */
package com.obrovan.data.message.bean.request

import androidx.annotation.Keep

@Keep
data class SayHelloRequest(val target_id: String, val source: String, val room_id: Long = 0L,
                           val live_id: Long = 0L, val mode: Int = 0, val page: String = "")
