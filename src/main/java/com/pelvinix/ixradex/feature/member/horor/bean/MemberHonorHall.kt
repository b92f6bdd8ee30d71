/*
 * A member's honor hall: counts and combined names of collected and current honors, plus the
 * HallBean entries in collectList.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class MemberHonorHall {
    /**
     * Owner of the hall; null until set.
     */
    var member: HonorMember? = null

    @AlternateName("collected_count")
    var collectedCount:Int = 0//已获得荣誉数量

    @AlternateName("current_count")
    var currentCount: Int = 0//已应援荣誉数量

    @AlternateName("collected_name")
    var collectedName:String? = null//已获得荣誉名称组合

    @AlternateName("current_name")
    var currentName:String? = null//应援荣誉名称组合

    /**
     * Null unless set.
     */
    @AlternateName("collect_list")
    var collectList:List<HallBean>? = null
}
