// Stand-in for the NetEase IM SDK: a received message (who sent it in which session, its kind, text
// or attachment, and its extension) and a broadcast.
package com.netease.nimlib.sdk.msg.model

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

open class IMMessage(
    val uuid: String,
    val time: Long,
    val sessionType: SessionTypeEnum,
    val sessionId: String,
    val fromAccount: String,
    val msgType: MsgTypeEnum,
    val content: String?,
    val attachment: MsgAttachment?,
    val remoteExtension: Map<String, Any>?
) {
    override fun toString() = "${javaClass.simpleName}(uuid=$uuid, from=$fromAccount, session=$sessionType:$sessionId, type=$msgType)"
}

class BroadcastMessage(val id: Long, val fromAccount: String?, val time: Long, val content: String?)
