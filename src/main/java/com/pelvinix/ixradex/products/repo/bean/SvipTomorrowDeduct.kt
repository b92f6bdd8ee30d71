package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

/**
 * @property deduct 明日续费价格
 * @property deduct_text 明日续费价格文案
 * @property desc 描述
 *
 */
@Keep
data class SvipTomorrowDeduct(
    var deduct: Int = 0,
    val deduct_text: String? = null,
    val desc: String? = null,
)
