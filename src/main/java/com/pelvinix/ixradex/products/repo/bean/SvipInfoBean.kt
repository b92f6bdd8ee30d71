/*
 * Holds display data for one SvipInfoBean entry: value, keep value, period, card and background
 * images, bar colour, lock flag, benefit list and expiry text.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class SvipInfoBean(
    val id: Int = 0,
    val value: Int = 0,
    val keep_value: Int = 0,
    val period: Int = 0,
    val card_resource_id: Int = 0,
    val card_url: String? = null,
    val background_url: String? = null,
    val logo_url: String? = null,
    val svip_desc: String? = null,
    val bar_color: String? = null,
    val lock: Int = 0,
    val process_text: String? = null,
    val lock_bg_url: String? = null,
    val benefit_title: String? = null,
    val benefits: List<SvipPrivilegeInfo>? = null,
    val expiry_date: String? = null,
    val expiry_desc: String? = null
)
