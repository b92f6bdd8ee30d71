/*
 * Turns a key plus ordered values into display text. translate reads a template for the key from
 * AppConfig, then fills each {...} placeholder with the value chosen by the number after the
 * placeholder's last underscore, counted from 1. Each value is itself a TransKV that is translated
 * in turn. A null key returns null, and a key with no template returns the key itself.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import serialization.AlternateName
import androidx.annotation.Keep
import app.translate.AppConfig
import livebase.LiveBaseLog
import java.util.regex.Pattern

/**
 * {
"k": "single_send_gift", // key
"v": [      // 模板填充数值，顺序和模板中1，2，3 ... 数字对应
...
]
}

"single_send_gift": "{1} 送出 {2} 给 {3}"
 */
@Keep
class MsgTranslate {
    @AlternateName("k")
    var key: String? = null
    @AlternateName("v")
    var value: List<TransKV>? = null

    /**
     * For "{user_2}", splitting on "_" leaves "2}", which becomes 2. A placeholder with no
     * underscore, or with a tail that is not a number, gives 1.
     */
    private fun getVariableIndex(matchedVariable: String) : Int {
        val splitArr = matchedVariable.split(*arrayOf("_"))
        if (splitArr.size <= 1) { // 变量找不到
            return 1
        }
        val endStr = splitArr.last()
        var index: Int
        try{
            index = endStr.replace("}", "").toInt() // 去掉}并转化为Int
        }catch ( e: Exception) {
            index = 1
        }
        return index
    }

    fun translate(): String?{
        val keyStr = key ?:return null
        val contentStr = AppConfig.getString(keyStr)
        if (contentStr.isNullOrEmpty()) {
            return keyStr
        }
        val size = value?.size ?: 0
        var result = contentStr
        val pattern = "\\{([^{}]*)\\}"
        val pat: Pattern = Pattern.compile(pattern)
        val mat = pat.matcher(contentStr)
        while (mat.find()) {
            val matchedVariable = mat.group()
            val variableIndex = getVariableIndex(matchedVariable)
            // A placeholder whose index is past the end of the value list is logged and left in
            // the text unchanged.
            if (variableIndex > size) {
                LiveBaseLog.getLogger().e("MsgTranslate", "key = $key ,template = $contentStr ,valueSize = $size ,variableIndex = $variableIndex")
                continue
            }
            // replace swaps every copy of the placeholder text at once, and a value that
            // translates to null becomes an empty string.
            result = result.replace(matchedVariable, value!![variableIndex - 1].translate() ?: "")
        }
        return result
    }
}
