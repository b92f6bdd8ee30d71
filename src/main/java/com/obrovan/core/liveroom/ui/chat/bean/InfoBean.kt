/*
 * Holds an id and an untyped extra payload, and can read medals out of that payload.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep
import json.JsonParser

@Keep
data class InfoBean(val id: Int = 0, val extra: Any? = null) {
    // 将 extra 重新解析为 EffectInfosBean 并取出其中的勋章列表
    fun getMedalsFromExtra(): List<InfoBean>? {
        try{
            // The payload goes to JSON and back into EffectInfosBean, so any shape that serializes
            // with a medals field works.
            return JsonParser.fromJson(JsonParser.toJson(extra), EffectInfosBean::class.java)?.medals
        }catch(e: Exception) {
            e.printStackTrace()
        }
        // Reached only after a parse failure, which is printed first.
        return null
    }
}
