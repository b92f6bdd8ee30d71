/*
 * Member summary shown on a recommendation card, extending MediaEntityBase with id, sex, age,
 * online state and names. sex and online are plain ints read through the helper methods.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class HomeRecommendMemberBean : MediaEntityBase() {

    @JvmField
    var id: String = ""
    @JvmField
    var sex: Int = 0 // 0标识男性；1标识女性
    @JvmField
    var age: Int = 0
    @JvmField
    var online: Int = 0
    @JvmField
    var nickname: String? = null
    @JvmField
    var avatar_url: String? = null
    @JvmField
    var member_id: String? = null

    /**
     * 1：女性 0：男性
     */
    fun isFemale(): Boolean {
        // A sex value other than 0 or 1 makes both isFemale and isMale false.
        return sex == 1
    }

    /**
     * 0：男性 1：女性
     */
    fun isMale(): Boolean{
        return sex == 0
    }

    /** 该会员是否在线 */
    fun onLine(): Boolean {
        // Only a value of exactly 1 counts as online.
        return online == 1
    }

}
