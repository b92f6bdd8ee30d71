package com.obrovan.core.liveroom.repo.bean

/** What the member may do in the room just entered: join, go on mic, switch, operate, use props, send, speak, send pictures. */
data class PermissionControlState(
    val isNeedAutoJoinGroup: Boolean,
    val isNeedAutoOnMic: Boolean,
    val isNeedSwitch: Boolean,
    val isNeedOperate: Boolean,
    val isPropEnable: Boolean,
    val isSendEnabled: Boolean,
    val isSpeakEnable: Boolean,
    val isPicEnable: Boolean
)
