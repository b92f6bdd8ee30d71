/*
 * One ranked contribution entry; every text field may be null.
 */
package live.angel.model2

data class PrilaFen7ContributionBean(
    val avatar: String?,
    val nickname: String?,
    val contribution: String?,
    val rank: Int,
)
