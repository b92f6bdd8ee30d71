/*
 * Converts a live-start response into the shared LiveRoom model, filling missing RTC and chat
 * fields with empty strings or zeros. It also checks whether a user owns the room by comparing
 * against the owner member's id.
 */
package app.live3

import app.gift.GiftTabConfig
import app.text.StringUtils
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse

fun OpenLiveResponse.isOwner(userId: String?): Boolean {
    // This compares nullable ids, so with no owner member and a null userId the result is true.
    return owner_member?.id == userId
}

/**
 * 兼容变更为统一数据模型
 * 开播返回
 */
fun OpenLiveResponse.toLiveRoom(
    legacyRoomId: String = "", recomId: String = ""
): LiveRoom {
    val mode = mode
    val liveId = live_id
    val roomId = room_id
    val roomName = room_name
    // Each RTC value comes from rtc_server. When rtc_server is absent, the ids become empty and
    // the sizes and rates become 0, while pullUrl stays null.
    val channelId = rtc_server?.channel_id ?: ""
    val token = rtc_server?.access_token ?: ""
    val bitrate = rtc_server?.bitrate ?: 0
    val framerate = rtc_server?.frame_rate ?: 0
    val width = rtc_server?.width ?: 0
    val height = rtc_server?.height ?: 0
    val pictureWidth = rtc_server?.picture_width ?: 0
    val pictureHeight = rtc_server?.picture_height ?: 0
    val chatRoomId = chat_room_id ?: ""
    // A video room id is set only when isThreeVideoRoom is true. A non-blank legacyRoomId wins
    // over compatible.video_room_id; for example, legacyRoomId "" with video_room_id "v1" gives
    // "v1".
    val videoRoomId = if (isThreeVideoRoom()) {
        if (StringUtils.isBlankOrNull(legacyRoomId)) {
            compatible?.video_room_id ?: ""
        } else {
            legacyRoomId
        }
    } else {
        ""
    }
    val welcomeText = notice ?: ""
    val pullUrl = rtc_server?.pull_url
    val challengeGiftDetail = challenge_gift_detail
    val bubblesDetail = bubbles_detail
    // The gift tab config and background are read from GiftTabConfig when the mapping runs, not
    // from the response.
    val giftTabConfig = GiftTabConfig.getTabConfig()
    val giftTabBg = GiftTabConfig.getTabBackground()
    val micGuideEnable = audio_mic_close
    val subMode = sub_mode
    return LiveRoom(
        mode,
        liveId,
        roomId,
        channelId,
        token,
        chatRoomId,
        videoRoomId,
        roomName,
        bitrate,
        framerate,
        width,
        height,
        pictureWidth,
        pictureHeight,
        welcomeText,
        pullUrl,
        challengeGiftDetail,
        recomId,
        bubblesDetail,
        giftTabConfig,
        giftTabBg,
        micGuideEnable,
        subMode
    )
}
