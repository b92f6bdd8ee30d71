/*
 * Holds an optional chat id and match label plus three ints that default to zero.
 */
package com.ixradex.feature.message.game.bean

import androidx.annotation.Keep

@Keep
data class GameSelectRequestBody(
    /** 对应消息chat_id **/
    val chat_id: String? = null,
    val match_label: String? = null,
    val select_result: Int = 0,
    val circle: Int = 0,
    val round: Int = 0
)
