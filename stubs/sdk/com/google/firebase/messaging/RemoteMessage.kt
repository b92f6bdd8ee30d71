// Stand-in for Firebase Cloud Messaging: a received push message (sender, data payload, id).
package com.google.firebase.messaging

class RemoteMessage(
    val from: String?,
    val data: Map<String, String>,
    private val messageId: String?
) {
    /** The message id (obfuscated getter name). */
    fun j(): String? = messageId

    override fun toString() = "RemoteMessage(from=$from, id=$messageId, data=$data)"
}
