/*
 * Holds a nullable message id and a required JSON object, the same shape as IMCustomMsg.
 */
package com.obrovan.data.message.bean.im

import org.json.JSONObject

class IMExtraDataMsg(
        val msgId: String?,
        val obj: JSONObject
) : AbsIMMsg()
