/*
 * Wraps a caller's block into a tracking lambda that then passes channel, uid, role and video
 * details, read when the lambda is invoked, plus the config's extras to putWhenNotPresent.
 */
package com.obrovan.core.rtc.service

fun RtcServiceImpl.channelTrackLambda(block: (HashMap<String, Any>) -> Unit): (HashMap<String, Any>) -> Unit {
    return { map ->
        block(map)
        putWhenNotPresent(map, "rtc_type", rtcServiceType.value)
        putWhenNotPresent(map, "channel_id", mChannelConfig?.channelId ?: "")
        putWhenNotPresent(map, "access_token", mChannelConfig?.token ?: "")
        putWhenNotPresent(map, "uid", mRtcUid.toString())
        putWhenNotPresent(map, "role", agoraRole.toString())
        putWhenNotPresent(map, "enable_video", isVideoEnabled().toString())
        putWhenNotPresent(map, "processor_type", mChannelConfig?.videoConfig?.processorType ?: "")
        mChannelConfig?.extras?.forEach { entry ->
            putWhenNotPresent(map, entry.key, entry.value)
        }
    }
}
