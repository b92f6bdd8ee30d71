/*
 * Holds an optional list of EditInfoData entries, null when absent.
 */
package com.ixradex.member_edit.ui.bean

import androidx.annotation.Keep

@Keep
data class PerfectInfoResponse(
    val info_list: List<EditInfoData>? = null
)
