/*
 * Holds one live room's settings and exposes them through AbsLiveRoom's getters, turning the
 * numeric live and room numbers into strings and returning the RTC channel ID as the channel.
 */
package com.obrovan.data.live.bean

import com.obrovan.data.live.datasource.server.response.BubblesDetail

data class LiveRoom(
    var mode: Int,                 //模式
    @get:JvmName("getLiveId_2")
    var liveId: Long,              //live号
    @get:JvmName("getRoomId_2")
    var roomId: Long,              //房间号
    val rtcChannelId: String,          //RTC频道ID
    val rtcAccessToken: String,
    val imRoomId: String,      //IM分组ID
    val legacyRoomId: String = "",
    val roomName: String? = "",
    val rtcBitrate: Int = 0,
    val rtcFrameRate: Int = 0,
    val rtcCaptureWidth: Int = 0,
    val rtcCaptureHeight: Int = 0,
    val rtcPushWidth: Int = 0,
    val rtcPushHeight: Int = 0,
    var notice: String? = null,
    var pullUrl: String? = null,
    var challenge_gift_detail: String? = null, //pk 礼物挑战
    //推荐流的唯一标识
    var recomId: String? = null,
    var bubbles_detail: BubblesDetail? = null, //气泡棒

    var enterRoomType: String? = null,
    var enterRoomUuid: String? = null,
    // 0=麦开启，1=麦关闭
    var jalraLorClose: Int = 0,
    var subMode: Int = 0
) :
    AbsLiveRoom() {

    override fun getChannelId(): String {
        return rtcChannelId
    }

    /**
     * The Long property's getter is renamed getLiveId_2 on the JVM because its default name would
     * clash with this String override; liveId 1024 returns "1024". roomId works the same way.
     */
    override fun getLiveId(): String {
        return liveId.toString()
    }

    override fun getLiveMode(): Int {
        return mode
    }

    override fun getRoomId(): String {
        return roomId.toString()
    }

    /**
     * Prints only mode and the three room IDs; tokens, URLs and video settings are left out.
     */
    override fun toString(): String {
        return "LiveRoom(mode=$mode,liveId=$liveId,roomId=$roomId,legacyRoomId=$legacyRoomId)"
    }
}
