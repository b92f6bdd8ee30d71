/*
 * Groups the live settings into one holder whose nested config objects are nullable and start as
 * null.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep
import com.pelvinix.ixradex.config.setting.bean.module.live.LiveBeautyConfig

@Keep
class LiveSettingModule {
    /**
     * Unlike the other fields, this one is read-only after construction.
     */
    val live_1v1_config: Live1v1Config? = null
    var live_room_config: LiveRoomConfig? = null
    var live_video_stage_left_watermark: LiveVideoStageLeftWatermark? = null
    var beauty_config: LiveBeautyConfig? = null
    var room_report_rules_config: RoomReportRulesConfig? = null
    var report_live_white_list: MutableList<String>? = null
    var live_float_window_config: LiveFloatWindowConfig? = null
    /**
     * A plain Int that defaults to 0 rather than a Boolean.
     */
    var track_rtc_black_screen: Int = 0
    var rtc_config: RtcConfig? = null
}
