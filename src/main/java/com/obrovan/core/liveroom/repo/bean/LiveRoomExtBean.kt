/*
 * Gathers extra room data: background, message theme, anniversary card, angel stage, ts, queue
 * status, a task entry, treasure chests and face-report settings. Most fields carry snake_case
 * alternate names through @AlternateName.
 */
package com.obrovan.core.liveroom.repo.bean

import serialization.AlternateName

import androidx.annotation.Keep

import com.obrovan.core.liveroom.ui.treasure.repo.LiveTreasureBox

@Keep
class LiveRoomExtBean {
    /**
     * 房间背景逻辑
     * */
    @AlternateName("room_bg")
    var roomBg: LiveRoomExt? = null

    /**
     * 直播消息主题
     * */
    @AlternateName("live_msg_theme")
    var msgTheme: LiveMsgTheme? = null

    @AlternateName("anniversary_card")
    var anniversaryCard: AnniversaryCard? = null

    var angel: AngelStageInfo? = null

    var ts = 0L

    //排麦状态
    @AlternateName("queue_status")
    var queueStatus = 0

    //完成任务入口
    @AlternateName("daily_collect_task_entry")
    var quadaDexEntry: QuadaDexEntry? = null

    //宝箱
    var chests: List<LiveTreasureBox>? = null

    //开播前看板
    @AlternateName("enable_face_report")      //是否允许开播前看板上报
    var enableFaceReport: Boolean = false
    /**
     * Defaults to 60 when unset, the same default as faceReportInterval in LiveRoomExtAnniversary.
     */
    @AlternateName("face_report_interval")
    var faceReportInterval: Int = 60   //开播看板上报心跳缓存时间
}
