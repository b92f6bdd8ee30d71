// Stand-in for the NetEase IM SDK: the attachment of an image message, the image's url.
package com.netease.nimlib.sdk.msg.attachment

import org.json.JSONObject

class ImageAttachment(val url: String) : MsgAttachment {
    override fun toJson(send: Boolean): String = JSONObject().put("url", url).toString()
}
