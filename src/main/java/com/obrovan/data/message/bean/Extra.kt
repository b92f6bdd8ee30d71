/*
 * Holds a message's extra data. shouldJump is true only when jump_type equals 1, so the default 0
 * means no jump.
 */
package com.obrovan.data.message.bean

import androidx.annotation.Keep

@Keep
data class Extra(
    val send_id: String? = null,

    // 跳转类型 (1表示跳转, 0表示不跳转, 如果该字段不存在则默认不跳转)
    val jump_type: Int = 0,
    val sliding_card_text: Int = 0,
    val label : String? = null
) {

    fun shouldJump(): Boolean {
        return jump_type == 1
    }
}
