/*
 * Groups the room background, an anniversary view state, task entry, angel info, face-report
 * settings and treasure box response into one object.
 */
package com.obrovan.core.liveroom.repo.bean

import livestate.ViewState as AnniversaryUiState

import androidx.annotation.Keep

import com.obrovan.core.liveroom.ui.treasure.repo.LiveTreasureBoxResponse

/**
 * Only anniversaryUiState lacks a default, so every construction must pass it.
 */
@Keep
data class LiveRoomExtAnniversary(
    var roomExt: LiveRoomExt? = null,

    var anniversaryUiState: AnniversaryUiState,

    var quadaDexEntry: QuadaDexEntry? = null,

    var angel: AngelStageInfo? = null,

    //开播看板,控制是否看开播看板
    var enableFaceReport: Boolean = false,
    var faceReportInterval: Int = 60, //开播看板上报心跳缓存时间
    var treasureResponse: LiveTreasureBoxResponse? = null, //进房返回的宝箱信息
)
