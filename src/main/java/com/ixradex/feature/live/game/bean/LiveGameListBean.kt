/*
 * Carries a game list with app and channel ids and a code. Its toString prints channel_id as
 * app_channel and games as item.
 */
package com.ixradex.feature.live.game.bean

import androidx.annotation.Keep

@Keep
data class LiveGameListBean(
    val app_id: Long? = null,
    val channel_id: String? = null,
    val code: String?= null,
    val games: MutableList<GameBean>? = null
   ){

    override fun toString(): String {
        return "LiveGameListBean(app_id=$app_id, app_channel=$channel_id, code=$code, item=$games)"
    }
}
