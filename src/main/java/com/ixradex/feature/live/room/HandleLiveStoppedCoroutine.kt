/*
 * Two handlers show a live-stopped toast: a top-level function and a RelationRoomFragment
 * extension, each using a different text source.
 */
package com.ixradex.feature.live.room

import strings.LiveTexts
import toast.ToastHelper
import res.Strings

internal fun handleLiveStoppedCoroutine() {
    ToastHelper.show(LiveTexts.liveStopped)
}

/**
 * 处理直播结束事件
 */
fun RelationRoomFragment.handleLiveStoppedCoroutine() {
    // 显示直播结束提示
    ToastHelper.show(Strings.live_stopped_tip)
}
