/*
 * Holds top-level app settings: integer switches, an appraise dialog interval, and nested configs
 * for payment, registration, play integrity, singles and beauty color levels keyed by string.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import com.pelvinix.ixradex.config.setting.bean.singleteam.SingleTeamConfigBean
import entity.MediaEntityBase

class AllSettingModule : MediaEntityBase() {

    var track_apm_image_load: Int = 0
    var appraise_dialog_show_interval: Long = 0

    var aliyun_face_auth_suffixes:MutableList<Int>?=null
    var app_play_integrity_config:PlayIntegrityConfig?=null

    var beauty_color_level_config:MutableMap<String,RegionBeautyConfig>?=null

    var get_fb_referrer_manually: Int = 0
    /**
     * Defaults to 1, unlike the other integer switches here, which start at 0.
     */
    var gold_beans_sell_version: Int = 1
    var tallalin_config: TallaLinConfig? = null
    var pay_google_config: PayGoogleConfig? = null
    var register_page_config: RegisterPageConfig? = null
    var singles_config: SingleTeamConfigBean? = null
}
