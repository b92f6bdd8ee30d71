/*
 * Extends RoomMemberBean with extra per-member fields: the meng_xin_icon string, authed and
 * birthday flags, and a nobel string.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

import com.obrovan.data.live.datasource.server.response.RoomMemberBean

@Keep
class RoomExtMemberBean: RoomMemberBean() {
    var meng_xin_icon: String? = null
    var is_authed:Boolean = false
    var is_birthday:Boolean = false
    var nobel: String ? = null
}
