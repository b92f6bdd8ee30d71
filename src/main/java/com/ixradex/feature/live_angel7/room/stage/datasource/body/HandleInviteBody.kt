package com.ixradex.feature.live_angel7.room.stage.datasource.body

import androidx.annotation.Keep

/**
 * 邀上或下麦接口入参
 *
 * @param room_id 房间id
 * @param live_id 直播id
 * @param mode 场景
 * @param action 操作动作
 * @param target_ids 主播id列表，支持批量
 * @param mic_id 麦位id
 * @param mic_type 麦位类型
 * @param pay_mode 公共麦位支付方式
 * @param source 邀请来源
 * @param recommend_key 推荐策略key
 * */
@Keep
data class HandleInviteBody(
    val room_id: Long,
    val live_id: Long,
    val mode: Int,
    val action: Int,
    val target_ids: ArrayList<String> = arrayListOf(),
    val mic_id: Int = 2,
    val mic_type: String,
    val pay_mode: Int = 0,
    val source: String? = null,
    val recommend_key:String = ""
)
