/*
 * Holds the room background image and SVGA URLs, message background and font colors as strings,
 * and a queue status that defaults to 0.
 */
package com.obrovan.core.liveroom.repo.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class LiveRoomExt {
    @AlternateName("png_url")
    var roomBgImgUrl : String? = null

    @AlternateName("svga_url")
    var roomBgSvgaUrl : String? = null

    //消息背景色
    var msgBgColor : String? = null

    //消息字体色
    var msgFontColor : String? = null

    //排麦状态
    var queueStatus = 0
}
