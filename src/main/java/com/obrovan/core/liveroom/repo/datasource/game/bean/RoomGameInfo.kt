/*
 * Describes one game in a room: display fields, identifiers, SUD game type, room details and H5
 * link. game_id has no default, so every constructor call must pass it, possibly as null;
 * sud_game_type defaults to 0.
 */
package com.obrovan.core.liveroom.repo.datasource.game.bean

import androidx.annotation.Keep

@Keep
data class RoomGameInfo(
    val name: String? = null,
    var icon: String? = null,
    val type: String? = null,
    //游戏id
    var game_id: String?,
    //游戏唯一标识码
    val code_tag: String? = null,
    //游戏类型，SUD SDK 接入使用
    val sud_game_type: Int = 0,
    //房间模式
    val game_mode: String? = null,
    //游戏房间ID
    var game_owner_id: String? = null,
    //游戏房间号
    val game_room_id: String? = null,
    //游戏H5链接
    val h5_url: String? = null,
)
