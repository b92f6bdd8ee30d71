package com.obrovan.data.message.bean.response

import androidx.annotation.Keep

/** One page of a message sync: the messages after the asked id, and whether more follow (over = 1: none). */
@Keep
data class SyncMsgResponse(val msgs: List<MsgResponse>? = null, val over: Int = 1) {
    fun is_over(): Boolean = over == 1
}
