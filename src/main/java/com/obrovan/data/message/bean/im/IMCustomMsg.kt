/*
 * Pairs a nullable message id with a required JSON object, as an AbsIMMsg subtype.
 */
package com.obrovan.data.message.bean.im

import org.json.JSONObject

class IMCustomMsg(
        val msgId: String?,
        val obj: JSONObject
) : AbsIMMsg()
