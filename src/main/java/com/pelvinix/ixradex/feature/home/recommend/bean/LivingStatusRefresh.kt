package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

@Keep
data class LivingStatusRefresh(
        val user_id: String?,//string // 用户ID（通常等于 target_id）
        val room_id: String?,//string // 直播间ID（拉流用）
        val live_id: String?,//string // 直播流ID（拉流用）
        val status: Int = 0,// 0 直播间（视频/语音 都算这个） int32
        val mode: Int = 0,// 0 视频房 1语音房 int32
        val is_owner: Int = 0,//是否为网红主播 0否 1是 int32
        val desc: String?,//string // 状态描述（如：视频直播中、正在唱K 等）
        val recommend_key: String? = null,// 推荐流廉洁 key（用于上报） string
        )
