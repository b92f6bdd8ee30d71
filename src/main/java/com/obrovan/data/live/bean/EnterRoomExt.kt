/*
 * Holds the extra data passed along when entering a live room and turns it into the older
 * OpenLiveResponse model. The presenter, male and female IDs feed the liveMembers getter, which
 * toOpenLiveResponse uses together with the RTC fields and oldRoomId. Everything else is public
 * mutable state that callers set before converting.
 */
package com.obrovan.data.live.bean

import app.live.room.AvatarInfo
import com.obrovan.data.live.datasource.server.response.Compatible
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.obrovan.data.live.datasource.server.response.RoomMemberBean
import com.obrovan.data.live.datasource.server.response.RtcServer
import entity.MediaEntityBase

/**
 * 进房间时附带的扩展信息
 */
class EnterRoomExt(
    /** 老直播id*/
    var oldRoomId: String? = null,
    var category: String? = null,
    /** 进房来源*/
    var source: String? = null,
    /** 是否为私密直播间*/
    var isPrivate: Boolean = false,
    var fromWhoId: String? = null,
    /** 宝箱id*/
    var chestUuid: String? = null,
    var rtcChannelId: String? = null,
    var rtcAccessToken: String? = null,
    var chatRoomId: String? = null,
    /** 主播id*/
    var presenterId: String? = null,
    /** 房间男用户*/
    var maleId: String? = null,
    /** 房间女用户*/
    var femaleId: String? = null,
    /** 直播间流地址*/
    var pullUrl: String? = null,
    /** 推荐Id*/
    var recomId: String? = null,
    var boxId: String? = null,
    /**悬浮窗重进房*/
    var isFloatReenterRoom: Boolean = false,
    var isScroll: Boolean = false,
    /**主播头像*/
    var presenter: AvatarInfo? = null,
    /**是否忽略上麦，默认true*/
    var startRoomIgnoreMic: Boolean = true,
    /**是否使用高优成员列表，默认false**/
    var isHighPriorityMember: Boolean = false,
) : MediaEntityBase() {

    /** 由主播、男用户、女用户生成的麦位成员*/
    val liveMembers: MutableList<RoomMemberBean>
        get() {
            // Each read builds a new list, so editing the returned list never changes the ID
            // fields. The order is always presenter, male, female.
            val list = mutableListOf<RoomMemberBean>()
            // A null ID is skipped without renumbering the others. For example, with presenterId
            // null and femaleId "f", the list holds one member, "f", with mic_id 3.
            presenterId?.let {
                val roomMemberBean = RoomMemberBean()
                roomMemberBean.id = it
                roomMemberBean.mic_type = "video"
                roomMemberBean.mic_id = 1
                list.add(roomMemberBean)
            }
            maleId?.let {
                val roomMemberBean = RoomMemberBean()
                roomMemberBean.id = it
                roomMemberBean.mic_type = "video"
                roomMemberBean.mic_id = 2
                list.add(roomMemberBean)
            }
            femaleId?.let {
                val roomMemberBean = RoomMemberBean()
                roomMemberBean.id = it
                roomMemberBean.mic_type = "video"
                roomMemberBean.mic_id = 3
                list.add(roomMemberBean)
            }
            return list
        }

    /**
     * The match is exact and case-sensitive against three fixed values. A null source, or any
     * other value, gives false.
     */
    fun isFromWho(): Boolean {
        return source == "footprint" || source == "invite_2_live_room"
                || source == "live_tab"
    }

    /**
     * 转换为老模型
     */
    fun toOpenLiveResponse(mode: Int, liveId: Long, roomId: Long): OpenLiveResponse {
        // The mode, liveId and roomId come from the arguments rather than from this object's
        // fields.
        val openLiveResponse = OpenLiveResponse()
        openLiveResponse.mode = mode
        openLiveResponse.live_id = liveId
        openLiveResponse.room_id = roomId
        openLiveResponse.rtc_server = RtcServer().apply {
            access_token = rtcAccessToken
            channel_id = rtcChannelId
            pull_url = pullUrl
        }
        // This takes a snapshot from the getter at the time of the call. Later changes to the IDs
        // do not reach the response.
        openLiveResponse.live_members = liveMembers
        openLiveResponse.compatible = Compatible().apply {
            video_room_id = oldRoomId
        }
        return openLiveResponse
    }

    override fun toString(): String {
        // Only five fields are printed. Tokens, user IDs and pull URLs are left out.
        return "EnterRoomExt(oldRoomId=$oldRoomId, category=$category, source=$source, isPrivate=$isPrivate, chatRoomId=$chatRoomId)"
    }

}
