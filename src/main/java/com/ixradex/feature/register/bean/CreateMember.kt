/*
 * Mutable holder for a created member's ids, tokens, region code and sex; three of its fields also
 * carry a snake_case @AlternateName.
 */
package com.ixradex.feature.register.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class CreateMember {
    @AlternateName("member_id")
    var memberId: String? = null

    @AlternateName("im_token")
    var imToken: String? = null

    @AlternateName("adjust_region_code")
    var adjustRegionCode: String? = null

    var code: String? = null
    var token: String? = null
    var sex: Int = 0
}
