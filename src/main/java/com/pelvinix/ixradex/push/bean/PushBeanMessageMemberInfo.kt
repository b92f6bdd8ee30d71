/*
 * Holds profile data for a message's member; the three Int fields default to 0 and the strings to
 * null.
 */
package com.pelvinix.ixradex.push.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class PushBeanMessageMemberInfo {
    @AlternateName("member_id")
    var memberId: String? = null

    var avatar: String? = null

    var nickname: String? = null

    var age: Int = 0

    var sex: Int = 0

    var height: Int = 0
}
