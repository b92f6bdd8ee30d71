/*
 * Holds the NIM SDK setup values, and the attachment parser defaults to a new CustomAttachParser.
 */
package im

import com.obrovan.core.im.nim.sdk.CustomAttachParser
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

data class NimImConfig(var appKey:String = "",val parser: MsgAttachmentParser? = CustomAttachParser(),var storagePath:String = "")
