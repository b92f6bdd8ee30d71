/*
 * Builds a lambda recording a role switch: both roles as strings, and the encoder config object
 * stored as is.
 */
package com.obrovan.core.rtc.service

import com.obrovan.core.rtc.config.VideoEncoderConfig
import app.live.RoleType

fun roleChangeTrackLambda(
    oldRole: RoleType,
    newRole: RoleType,
    cfg: VideoEncoderConfig
): (HashMap<String, Any>) -> Unit {
    return { map ->
        map["old_role"] = oldRole.toString()
        map["role"] = newRole.toString()
        map["config"] = cfg
    }
}
