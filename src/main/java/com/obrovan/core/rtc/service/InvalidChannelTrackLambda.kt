/*
 * Builds a lambda recording an invalid channel id or token: source, message, channel id and token
 * are overwritten, then each extra goes to putWhenNotPresent as a string.
 */
package com.obrovan.core.rtc.service

import channel.ChannelConfig

fun RtcServiceImpl.invalidChannelTrackLambda(
    config: ChannelConfig,
    channelId: String
): (HashMap<String, Any>) -> Unit {
    return { map ->
        map["source"] = config.source
        map["message"] = "error, invalid channelId or token"
        map["channel_id"] = channelId
        map["access_token"] = config.token
        config.extras.forEach { entry ->
            putWhenNotPresent(map, entry.key, entry.value.toString())
        }
    }
}
