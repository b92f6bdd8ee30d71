/*
 * Screen states for the weekly panel; toUiState produces Notice for an empty list and Loaded
 * otherwise.
 */
package live.goldenlove

sealed class GoldenLoveUiState {
    object Empty : GoldenLoveUiState()
    class Notice(val message: String?, val detail: String? = null) : GoldenLoveUiState()
    class Loaded(val data: GoldenLoveWeeklyUi) : GoldenLoveUiState()
    class Error(val message: String) : GoldenLoveUiState()
}
