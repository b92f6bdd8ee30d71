/*
 * Profile data for a searched host; each field defaults to null or zero when not supplied.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class HostSearchMember(
    var avatar_url: String? = null,
    var id: String? = null,
    var member_id: String? = null,
    var nickname: String? = null,
    var age: Int = 0,
    var sex: Int = 0
) {}
