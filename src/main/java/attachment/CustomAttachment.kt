package attachment

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

/** The app's own message payload over NIM: its JSON content, as sent. */
class CustomAttachment(val content: String?) : MsgAttachment {
    override fun toJson(send: Boolean): String = content ?: ""
}
