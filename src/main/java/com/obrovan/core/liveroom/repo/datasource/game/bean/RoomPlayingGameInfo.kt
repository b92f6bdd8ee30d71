package com.obrovan.core.liveroom.repo.datasource.game.bean

import androidx.annotation.Keep

/**
 * game_id has no default and must be passed; game_id, icon and game_owner_id can be reassigned.
 */
@Keep
data class RoomPlayingGameInfo(
    // 游戏id
    var game_id: String?,
    // 游戏名称
    val name: String? = null,
    //游戏图标
    var icon: String? = null,
    // 游戏唯一标识码
    val code_tag: String? = null,
    // 游戏类型，SUD SDK 接入使用
    val sud_game_type: Int = 0,
    // 游戏房间号
    val game_room_id: String? = null,
    //游戏房间ID
    var game_owner_id: String? = null,
    //游戏来源
    val source: String? = null,

)
