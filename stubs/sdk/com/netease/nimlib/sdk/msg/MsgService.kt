// Stand-in for the NetEase IM SDK's message service: the parser of custom attachments, the account
// being chatted with, and the local message store (received messages are not stored here).
package com.netease.nimlib.sdk.msg

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class MsgService internal constructor() {
    @Volatile
    private var parser: MsgAttachmentParser? = null
    @Volatile
    var chattingAccount: String? = null
        private set

    fun registerCustomAttachmentParser(parser: MsgAttachmentParser) {
        this.parser = parser
    }

    fun setChattingAccount(account: String, sessionType: SessionTypeEnum) {
        chattingAccount = account
    }

    /** Clears the local message store; nothing is kept, so nothing is left to clear. */
    fun clearMsgDatabase(clearRecent: Boolean) {
    }

    internal fun parseAttachment(json: String): MsgAttachment? = parser?.parse(json)
}
