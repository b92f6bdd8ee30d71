package com.obrovan.base.push.bean

/** A received push: its JSON [payload] as the push service delivered it, and the message id. */
class PushData(
    val payload: String?,
    val messageId: String?,
    val channel: String?
) {
    companion object {
        @JvmStatic
        fun fromJson(json: String?, messageId: String?, channel: String?): PushData = PushData(json, messageId, channel)
    }
}
