package com.obrovan.core.im.nim.sdk

import attachment.CustomAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

/** Reads every custom attachment as the app's JSON payload. */
class CustomAttachParser : MsgAttachmentParser {
    override fun parse(json: String?): MsgAttachment = CustomAttachment(json)
}
