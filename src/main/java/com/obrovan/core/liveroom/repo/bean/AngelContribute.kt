/*
 * Holds one contribution entry: a total score kept as text and a list of avatar strings.
 */
package com.obrovan.core.liveroom.repo.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class AngelContribute {
    @AlternateName("total_score")
    var totalScore: String? = null

    @AlternateName("avatar_list")
    var avatarList: List<String>? = null
}
