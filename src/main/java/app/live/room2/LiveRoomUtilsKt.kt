/*
 * Extension predicates that classify a LiveRoom or OpenLiveResponse by comparing its mode,
 * liveMode or subMode with RoomType values. Several build on each other: isFamilyRoom combines
 * isFamilyThree, the six-seat family mode and isHallRoom, and isMultiMicOrPrivate joins the
 * multi-mic and private checks. None of them keep state.
 */
package app.live.room2

import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import room.RoomType
import routing.RouteSelector
import app.text.StringUtils
import codec.StringCodec

/**
 * 纯函数扩展：基于 LiveRoom / OpenLiveResponse 的数据+编解码判断。
 */

fun LiveRoom.is1v1Live(): Boolean = (mode == RoomType.LIVE_1V1_VIDEO.value ||
        mode == RoomType.LIVE_1V1_VOICE.value)


fun LiveRoom.isSubModeOne(): Boolean = subMode == 1

/**
 * 家族房
 */
fun LiveRoom.isFamilyRoom(): Boolean {
    return isFamilyThree() || mode == RoomType.FAMILY_SIX.value || isHallRoom()
}

/**
 * 三方家族房
 */
fun LiveRoom.isFamilyThree(): Boolean {
    return mode == RoomType.FAMILY_THREE.value || mode == RoomType.FAMILY_THREE_LOCKED.value
}

/**
 * 三方家族6麦房&3麦房
 */
fun LiveRoom.isFamilyThreeOrSix(): Boolean {
    return isFamilyThree() || mode == RoomType.FAMILY_SIX.value
}

/**
 * 公会或者家族大厅
 */
fun LiveRoom.isHallRoom(): Boolean {
    return mode == RoomType.UNION_HALL.value || mode == RoomType.FAMILY_HALL.value
}


/**
 * 相亲房
 */
fun LiveRoom.isMatchmakingRoom(): Boolean {
    return mode == RoomType.MATCHMAKING_ROOM.value
}

/**
 * 关系房
 */
fun LiveRoom.isRelationRoom(): Boolean {
    return mode == RoomType.RELATION_ROOM.value
}

/**
 * 单主播
 */
fun LiveRoom.isLiveRoom(): Boolean {
    return mode == RoomType.LIVE_ROOM.value
}

/**
 * 三方私密房
 */
fun LiveRoom.isThreePrivateRoom(): Boolean {
    // This test reads liveMode, not mode, unlike the other room checks here.
    return liveMode == RoomType.THREE_VIDEO_PRIVATE.value || liveMode == RoomType.THREE_AUDIO_PRIVATE.value
}

/**
 * 三方麦位房(不包含私密房)
 */
fun LiveRoom.isThreeMicRoom(): Boolean {
    return mode == RoomType.THREE_VIDEO.value || mode == RoomType.THREE_5_MIC.value || mode == RoomType.THREE_7_MIC.value
}

/**
 * The same modes as isThreeMicRoom, plus THREE_MEETING.
 */
fun LiveRoom.isMultiMicRoom(): Boolean {
    return mode == RoomType.THREE_VIDEO.value || mode == RoomType.THREE_5_MIC.value ||
            mode == RoomType.THREE_7_MIC.value || mode == RoomType.THREE_MEETING.value
}

fun LiveRoom.isMultiMicOrPrivate(): Boolean {
    return isMultiMicRoom() || isThreePrivateRoom()
}


/**
 * 非私密房、非多人会议、非 rts 线路，且本人不在直播成员中时，根据拉流地址判断
 */
fun OpenLiveResponse.isNotMemberWithoutPullUrl(meId: String, route: String?): Boolean {
    // The incoming route is decoded before selection, and the local value hides the parameter, so
    // the "rts" test below compares against the selected route.
    val route = RouteSelector.selectRoute(route?.let { StringCodec.decode(it) })
    // True only when every condition holds: the mode is not private or meeting, the route is not
    // "rts", meId is absent from live_members (a null list counts as absent), and the pull URL is
    // not blank.
    return mode != RoomType.THREE_VIDEO_PRIVATE.value && mode != RoomType.THREE_AUDIO_PRIVATE.value && mode != RoomType.THREE_MEETING.value && route != "rts" && live_members?.firstOrNull { it.id == meId } == null && !StringUtils.isBlankOrNull(rtc_server?.pull_url)
}

/**
 * The extension above already compiles to a static isLiveRoom(LiveRoom), so this wrapper needs a
 * different JVM name to avoid a signature clash.
 */
@JvmName("isLiveRoomOf")
fun isLiveRoom(room: LiveRoom): Boolean = room.isLiveRoom()
