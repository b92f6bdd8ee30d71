/*
 * Member shown in honor views: nickname, string id and avatar URL.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class HonorMember {

    var nickname: String? = null
    var id: String? = null

    @AlternateName("avatar_url")
    var avatar: String? = null
    /**
     * Effect lists grouped by string key.
     */
    var effect: Map<String, List<HonorEffect>>? = null
}
