package com.obrovan.core.liveroom.repo.bean

/** The mic of a replace-mic reminder and the member it shows. */
data class ReceiveMicInfo(val micId: Int, val micName: String, val nickname: String, val micIcon: String)
