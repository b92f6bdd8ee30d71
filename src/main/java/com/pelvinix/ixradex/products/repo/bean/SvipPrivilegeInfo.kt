/*
 * Holds one privilege entry; any absent field defaults to null or zero.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class SvipPrivilegeInfo(
    val name: String? = null,
    val desc: String? = null,
    val resource_id: Int = 0,
    val benefit_card_url: String? = null,//特权卡云存储CDN地址
)
