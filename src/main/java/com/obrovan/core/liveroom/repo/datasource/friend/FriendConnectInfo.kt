/*
 * Holds a member id and a target id, both null by default, plus two integer effect ids that
 * default to 0.
 */
package com.obrovan.core.liveroom.repo.datasource.friend

import Tj.c_2
import androidx.annotation.Keep

@Keep
class FriendConnectInfo {
    @c_2("member_id")
    var memberId: String? = null

    @c_2("target_id")
    var targetId: String? = null

    @c_2("start_effect_id")
    var startEffectId:Int = 0

    @c_2("stay_still_effect_id")
    var stayStillEffectId:Int = 0
}
