/*
 * Builds a lambda that sets the config's source and an OK message.
 */
package com.obrovan.core.rtc.service

import channel.ChannelConfig

fun okTrackLambda(config: ChannelConfig): (HashMap<String, Any>) -> Unit {
    return { map ->
        map["source"] = config.source
        map["message"] = "OK"
    }
}
