/*
 * Holds player settings: a default implementation name, a list of named implementations, and a
 * nested block of switches and flags. Every field is nullable or has a default, and nothing in
 * these classes picks one implementation over another.
 */
package com.obrovan.core.liveroom.config

import androidx.annotation.Keep

/**
 * 播放器配置
 */
@Keep
class PlayerConfig {

    /**
     * 默认播放器
     */
    var player_impl_default: String? = null
    /**
     * 播放器切换逻辑
     */
    var player_impl_setting: List<PlayerImpl>? = null
    /**
     * 播放器配置
     */
    var player_config: Config? = null

    @Keep
    class PlayerImpl {
        /**
         * start_num and end_num are nullable, and no ordering between them is checked here.
         */
        var name: String? = null
        var start_num: Int? = null
        var end_num: Int? = null
    }

    @Keep
    class Config {
        /**
         * 播放器开关
         */
        var player_switch = 1

        /**
         * 是否使用Exoplayer处理flv协议
         */
        var player_enable_flv = true

        /**
         * exoplayer是否接收sei
         */
        var exo_enable_sei = true
    }

}
