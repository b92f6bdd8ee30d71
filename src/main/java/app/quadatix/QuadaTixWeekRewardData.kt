/*
 * Weekly reward summary: text, total sales, finish timestamp and per-tier task list.
 */
package app.quadatix

data class QuadaTixWeekRewardData(
    val content: String? = null,
    val totalSalesAmount: Long = 0L, // 本周累计销售额
    val finishTimestamp: Long = 0L,
    val taskList: List<QuadaTixWeekRewardProgress>? = null // 奖励任务
)
