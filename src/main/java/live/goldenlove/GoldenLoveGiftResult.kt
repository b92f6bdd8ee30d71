/*
 * Outcome of loading golden love gifts: either a Success holding weekly ranking data and gift
 * rules, or a Failure with a message. toUi and toUiState turn a Success into screen models.
 */
package live.goldenlove

sealed class GoldenLoveGiftResult {
    class Success(
        val data: GoldenLoveWeeklyData,
        val rules: GoldenLoveRulesData
    ) : GoldenLoveGiftResult() {

        /**
         * Maps each rule gift to a GoldenLoveGiftBean and keeps desc. A null rules list stays null
         * rather than becoming empty.
         */
        fun toUi(): GoldenLoveRulesUi {
            val list = rules.list?.map { gift ->
                val effect = gift.effect
                // longView is true only when the effect's type is ActivityMedal, ignoring case. A
                // null effect gives false, id 0 and null content. Example: a count of 3 becomes
                // "x3".
                val isImage = effect?.optString("type")
                    ?.equals("ActivityMedal", ignoreCase = true) == true
                GoldenLoveGiftBean(
                    id = gift.effect?.id ?: 0,
                    count = "x${gift.count}",
                    content = gift.effect?.optString("content"),
                    longView = isImage
                )
            }

            return GoldenLoveRulesUi(
                desc = rules.desc,
                list = list
            )
        }

        fun toUiState(): GoldenLoveUiState {
            // A null or empty ranking list yields Notice, with the time string as its message.
            // Otherwise all three weekly fields are copied into Loaded unchanged.
            return if (data.list.isNullOrEmpty()) {
                GoldenLoveUiState.Notice(message = data.time)
            } else {
                GoldenLoveUiState.Loaded(
                    data = GoldenLoveWeeklyUi(
                        time = data.time,
                        listTip = data.listTip,
                        list = data.list
                    )
                )
            }
        }
    }

    class Failure(val message: String) : GoldenLoveGiftResult()
}
