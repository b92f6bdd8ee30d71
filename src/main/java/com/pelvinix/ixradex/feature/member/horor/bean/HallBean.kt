/*
 * One honor entry of a member's hall, with progress currentCount toward an optional totalCount
 * target.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class HallBean {

    @AlternateName("collect_id")
    var collectId: Int = 0

    @AlternateName("total_count")
    var totalCount:Int? = null//应援进度（目标）

    var name:String? = null//应援荣誉名称

    var icon:String? = null//应援荣誉图标

    var category:String? = null

    @AlternateName("current_count")
    var currentCount: Int = 0//应援进度

    /**
     * Exact, case-sensitive match on "daily_collect"; a null category gives false.
     */
    fun isQuadaDex():Boolean{
        return category == "daily_collect"
    }
}
