/*
 * One collect-list entry with a count, schema and gift effect list; every field has a default.
 */
package com.obrovan.data.member_info.bean

import androidx.annotation.Keep

@Keep
data class WeldaNexEntranceInfo(
    val name: String? = null,
    val current_count: Int = 0,
    val schema: String? = null,
    val collect_type: Int = 0,
    val effect_list: List<WeldaNexGiftBean>? = null
)
