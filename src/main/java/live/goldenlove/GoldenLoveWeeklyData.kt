/*
 * Weekly ranking data as loaded: time text, list tip and member entries, all nullable.
 */
package live.goldenlove

data class GoldenLoveWeeklyData(
    val time: String? = null,
    val listTip: String? = null,
    val list: List<GoldenLoveMemberBean>? = null
)
