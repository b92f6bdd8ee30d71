/*
 * Holds one game's configuration in snake_case fields. Every field is nullable with a null
 * default, so an absent value stays null. @Keep marks the class to be kept by code shrinking.
 */
package com.ixradex.feature.live.game.bean

import androidx.annotation.Keep

@Keep
data class GameBean(
    val game_id: String? = null,//游戏id
    val game_version: String? = null,//游戏版本号
    val download_url: String? = null,//下载地址
    val game_mode: String? = null,//游戏模式
    val currency_icon: String? = null,//货币图标
    val scene_mode: Int? = null,
    val safe_height: Int? = null,// 安全区域高度
    val gsp: Int? = null,
    val design_width: Int? = null,// 游戏设计稿宽度
    val design_height: Int? = null,// 游戏设计稿高度
    val h5_offline_resource: String? = null,// 游戏H5离线资源包
    val h5_version: String? = null,// 游戏H5离线资源包版本
    val type: String? = null,
) {
    /**
     * Replaces the data-class default and lists only the first eight properties. The design size,
     * the H5 resource fields and type are left out of the string.
     */
    override fun toString(): String {
        return "GameBean(game_id=$game_id, game_version=$game_version, download_url=$download_url, game_mode=$game_mode, currency_icon=$currency_icon, scene_mode=$scene_mode, safe_height=$safe_height, gsp=$gsp)"
    }
}
