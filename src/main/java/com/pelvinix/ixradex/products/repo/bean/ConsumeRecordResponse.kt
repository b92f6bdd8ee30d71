/*
 * One consume record entry with its title, icons, time, count and category, plus optional avatar,
 * addon and target fields. count has no default, so every construction must pass it; is_jump
 * defaults to false.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class ConsumeRecordResponse(
    var detail_id: Int = 0, var title: String? = null,
    // icon:String
    var icon: String? = null,
    var time: Long = 0L,
    var count: String?,
    // category:String
    var category: String? = null,
    var avatar_url: String? = null,
    // addon:Integer
    var addon: Int? = null,
    // target_id:String
    val target_id: String? = null,
    var is_jump: Boolean = false,
    // end_icon:String
    val end_icon: String? = null
)
