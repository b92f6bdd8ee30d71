package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

/**
 * @property bean_amount 豆数量
 * @property sales_share_ratio 分红比例
 * @property sales_share_amount 返回分红金额
 */
@Keep
data class WeekRewardProgress(
    val sales_share_ratio: String? = null,
    val sales_share_amount: String? = null,
    val bean_amount: Long = 0,
)
