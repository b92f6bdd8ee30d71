/*
 * Describes an angel activity round: its id, switch, status, current stage and countdown, the
 * fixed stage list and a contribution board keyed by string, all mutable with null or 0 defaults.
 */
package com.obrovan.core.liveroom.repo.bean

import serialization.AlternateName

import androidx.annotation.Keep

/**
 * Description: 天使轮个阶段
 */
@Keep
class AngelStageInfo {
    /**
     * activeStatus starts at 0, the same value as ACTIVE_STATUS_UN_START, so a fresh instance
     * reads as not started.
     */
    companion object {
        /**
         * 天使环节活动未开始
         */
        const val ACTIVE_STATUS_UN_START = 0

        /**
         * 活动进行中
         */
        const val ACTIVE_STATUS_ON_GOING = 1
    }

    /**
     * 活动ID
     */
    @AlternateName("activity_id")
    var id: String? = null

    /**
     * 开关
     */
    var switch: Int = 0

    /**
     * 活动状态
     */
    var activeStatus: Int = 0

    /**
     * 对应阶段，默认为 0
     */
    @AlternateName("angel_stage")
    var angelStage: Int = 0

    /**
     * 对应阶段倒计时
     */
    @AlternateName("angel_countdown")
    var angelCountdown: Long = 0

    /**
     * 固定阶段列表描述
     */
    @AlternateName("angel_stage_list")
    var angelStageList: List<AngelStageProcess>? = null

    /**
     * 贡献榜
     */
    @AlternateName("angel_contribute")
    var angelContribute: Map<String, AngelContribute>? = null
}
