/*
 * Membership status response with current level, amount, keep progress counters and texts, a list
 * of SvipInfoBean details and a tomorrow deduction.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
//会员信息
data class SvipInfoResponse(
    val current_level: Int = 0,
    val amount: Int = 0,
    val svip_keep_remain_time: String? = null,
    val keep_status: Int = 0,
    val keep_process: String? = null,
    val svip_details: List<SvipInfoBean>? = null,
    val tomorrow_deduct: SvipTomorrowDeduct? = null,
    val keep_current: Int = 0,
    val keep_total: Int = 0,
    val keep_title: String? = null,
    val keep_desc: String? = null
)
