/*
 * Holds a list of task detail rows plus one URL, all as nullable mutable fields.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

// 红娘任务
@Keep
class MatchmakerTask {
    var detail: List<DetailBean>? = null
    var url: String? = null

    /**
     * Numeric fields are Int? so an absent value stays null instead of becoming zero.
     */
    @Keep
    class DetailBean {
        var rank: Int? = null
        var title: String? = null
        var schedule: String? = null
        var reward: Int? = null
        var status: Int? = null
    }
}
