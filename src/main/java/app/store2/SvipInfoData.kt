/*
 * Holds SVIP data: current level, amount, keep-status fields, per-level details and tomorrow's
 * deduction. Every field has a default, so an instance can be built with no arguments.
 */
package app.store2

import com.pelvinix.ixradex.products.repo.bean.SvipInfoBean
import com.pelvinix.ixradex.products.repo.bean.SvipTomorrowDeduct

data class SvipInfoData(
    val current_level: Int = 0,
    val amount: Int = 0,// 净投入
    val svip_keep_remain_time: String? = null,
    val keep_status: Int = 0,
    val keep_process: String? = null,
    val svip_details: List<SvipInfoBean>? = null,
    val tomorrow_deduct: SvipTomorrowDeduct? = null,
    val keep_current: Int = 0,
    val keep_total: Int = 0,
    val keep_title: String? = null,
    val keep_desc: String? = null,
)
