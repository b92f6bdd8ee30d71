/*
 * Builds a lambda recording a missing rtc engine: it overwrites source, message, channel id and
 * token, then passes each extra unconverted to putWhenNotPresent.
 */
package com.obrovan.core.rtc.service

import channel.ChannelConfig

fun RtcServiceImpl.nullEngineTrackLambda(
    config: ChannelConfig,
    channelId: String
): (HashMap<String, Any>) -> Unit {
    return { map ->
        map["source"] = config.source
        map["message"] = "rtc engine is null"
        map["channel_id"] = channelId
        map["access_token"] = config.token
        config.extras.forEach { entry ->
            putWhenNotPresent(map, entry.key, entry.value)
        }
    }
}
