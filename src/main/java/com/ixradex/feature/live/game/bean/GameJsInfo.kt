/*
 * Carries a game script message with a numeric type, optional network-status params and string
 * fields, all nullable.
 */
package com.ixradex.feature.live.game.bean

import androidx.annotation.Keep

@Keep
data class GameJsInfo(
    val type: Int? = null,
    val params: GameNetWorkInfo? = null,
    val receive: String? = null,
    val jsCallback: String? = null,
    val content: String? = null,
) {
    /**
     * Unlike its parent, this payload defaults to 0 or an empty userId, never null.
     */
    @Keep
    data class GameNetWorkInfo(
        val status: Int = 0,
        val latency: Int = 0,// 网络延迟
        val fps: Int = 0,// 帧率
        val optType: Int = 0,
        val userId: String = "",
        val seat: Int = 0,
    )
}
