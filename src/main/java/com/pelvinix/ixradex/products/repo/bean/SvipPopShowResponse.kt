/*
 * Single flag telling whether a popup shows; false by default.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
//会员不同阶段弹窗显示状态
data class SvipPopShowResponse(
    val is_show: Boolean = false,
)
