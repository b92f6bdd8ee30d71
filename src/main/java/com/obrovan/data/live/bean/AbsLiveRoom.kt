package com.obrovan.data.live.bean

import entity.MediaEntityBase

/**
 * 直播间的公共参数
 */
abstract class AbsLiveRoom : MediaEntityBase() {

    /** 直播模式*/
    abstract val liveMode: Int

    /** 房间id*/
    abstract val roomId: String?

    /** 直播id*/
    abstract val liveId: String?

    /** 房间类型，默认为空字符串*/
    open val roomType: String?
        get() = ""

    /** 频道id*/
    abstract val channelId: String?
}
