/*
 * Holds live-room identifiers, mode and scene type; every field is nullable and starts null.
 */
package com.obrovan.core.webview.bean

import androidx.annotation.Keep

@Keep
class WebLiveRoomInfo {
    //活动id
    var liveId: String? = null

    //直播间id
    var roomId: String? = null

    //直播间pid
    var presenterId: String? = null

    //直播模式
    var mode: String? = null

    //场景类型
    var sceneType: String? = null

}
