/*
 * Weekly ranking fields as shown on screen, filled one-to-one by toUiState.
 */
package live.goldenlove

data class GoldenLoveWeeklyUi(
    val time: String? = null,
    val listTip: String? = null,
    val list: List<GoldenLoveMemberBean>? = null
)
