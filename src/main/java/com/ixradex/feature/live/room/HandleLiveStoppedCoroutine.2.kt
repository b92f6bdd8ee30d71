package com.ixradex.feature.live.room

import res.Strings
import toast.ToastHelper

/**
 * 处理直播结束事件
 */
fun RelationRoomFragment.handleLiveStoppedCoroutine() {
    // 显示直播结束提示
    ToastHelper.show(Strings.live_stopped_tip)
}
