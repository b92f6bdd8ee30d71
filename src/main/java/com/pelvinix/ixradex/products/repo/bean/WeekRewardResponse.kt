package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

/**
 * @property content 文案描述
 * @property total_sales_amount  总豆数
 * @property finish_timestamp 截止时间
 * @property unit_icon 余额单位icon
 * @property task_list 任务列表
 *
 */
@Keep
data class WeekRewardResponse(
    val content: String? = null,
    val total_sales_amount: Long = 0,
    val finish_timestamp: Long = 0,
    val unit_icon: String? = null,
    val task_list: List<WeekRewardProgress>? = null,
)
