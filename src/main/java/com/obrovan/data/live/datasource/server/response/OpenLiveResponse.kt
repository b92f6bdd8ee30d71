/*
 * Carries the server's reply for opening a live room, covering ids, members, owner, notice, status
 * and RTC server settings, with each field defaulting to 0, false or null when it is absent. Two
 * helpers classify the room from its integer mode.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep
import room.RoomType
import java.io.Serializable

@Keep
class OpenLiveResponse : Serializable {

    var audio_mic_close: Int = 0 // 是否全体禁麦
    var bubbles_detail: BubblesDetail? = null// 气泡详情
    var chat_room_id: String? = null
    var compatible: Compatible? = null// 匹配度
    var can_speak: List<String>? = null// 可发言用户

    var is_manager: Boolean = false
    var live_id: Long = 0// 直播间id
    var live_members: List<RoomMemberBean>? = null
    var mode: Int = 0 // 房间类型
    var notice: String? = null// 房间公告
    var owner_member: RoomMemberBean? = null// 房主
    var room_id: Long = 0 // 房间id
    var room_name: String? = null // 房间名称
    var rtc_server: RtcServer? = null // 音视频服务器
    var status: String? = null // 房间当前状态
    var sub_mode: Int = 0

    var challenge_gift_detail: String? = null

    /**
     * True for the two private RoomType modes, and also for the raw modes 1 and 2, which are
     * compared as plain numbers.
     */
    fun isThreePrivateRoom(): Boolean {
        return mode == RoomType.THREE_VIDEO_PRIVATE.value() || mode == RoomType.THREE_AUDIO_PRIVATE.value() || mode == 1 || mode == 2
    }

    /**
     * Accepts every mode that isThreePrivateRoom accepts, plus the other three-person types and
     * raw 0, so mode 0 gives true here but false there.
     */
    fun isThreeVideoRoom(): Boolean {
        return mode == RoomType.THREE_VIDEO.value() || mode == RoomType.THREE_5_MIC.value() || mode == RoomType.THREE_7_MIC.value() ||
                mode == RoomType.THREE_VIDEO_PRIVATE.value() || mode == RoomType.THREE_AUDIO_PRIVATE.value() ||
                mode == RoomType.THREE_MEETING.value() || mode == 0 || mode == 1 || mode == 2
    }
}
