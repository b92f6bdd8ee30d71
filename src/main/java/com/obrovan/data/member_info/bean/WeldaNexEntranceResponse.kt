/*
 * Wrapper holding the collect_list of entrance entries, null by default.
 */
package com.obrovan.data.member_info.bean

import androidx.annotation.Keep

@Keep
data class WeldaNexEntranceResponse(
    val collect_list: List<WeldaNexEntranceInfo>? = null
)
