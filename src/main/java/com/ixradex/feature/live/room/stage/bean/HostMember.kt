/*
 * Host profile carried in HostBean.member, with every field defaulting to null or zero.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class HostMember(
    var id: String? = null,
    var avatar_url: String? = null,
    var nickname: String? = null,
    var age: Int = 0,
    var sex: Int = 0  //1  为女，2为男
)
