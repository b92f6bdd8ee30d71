/*
 * One reward tier: share ratio and amount as strings, bean count, unit icon.
 */
package app.quadatix

data class QuadaTixWeekRewardProgress(
    val salesShareRatio: String? = null, // 销售额分成比
    val salesShareAmount: String? = null, // 销售额
    val beanAmount: Long = 0L, // 金豆数
    val unitIcon: String? = null // 单位说明+图标
)
