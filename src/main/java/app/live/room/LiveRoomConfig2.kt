/*
 * Holds the mutable parameters gathered before entering a live room: extension data, chat room id,
 * room type, the open-live response, and image URLs for the video background placeholder and stage
 * watermark. Every field is nullable or defaulted, so an empty instance can be built and filled in
 * step by step.
 */
package app.live.room

import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse

//进入房间需要的一些参数
data class LiveRoomConfig2(
    var enterRoomExt: EnterRoomExt? = null,
    var chatRoomId: String? = null,
    var extBean: ExtBean? = null,
    var callType: Int = 0,//房间类型
    var backgroundVideoPlaceholder: String? = null,//背景视频占位图
    var roomResponse: OpenLiveResponse? = null,
    var watermarkUrl: String? = null,//视频舞台左侧水印
) {
    /**
     * Labels the text LiveRoomConfig and leaves out watermarkUrl, so that field never shows in
     * this string.
     */
    override fun toString(): String {
        return "LiveRoomConfig(" +
                "enterRoomExt=$enterRoomExt, " +
                "chatRoomId=$chatRoomId, " +
                "extBean=$extBean, " +
                "callType=$callType, " +
                "backgroundVideoPlaceholder=$backgroundVideoPlaceholder, " +
                "roomResponse=$roomResponse" +
                ")"
    }
}
