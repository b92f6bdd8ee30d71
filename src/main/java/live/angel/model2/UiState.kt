/*
 * Either Empty or Loaded with a list of settle entries.
 */
package live.angel.model2

sealed class UiState {
    data object Empty : UiState()
    class Loaded(val items: List<PrilaFen7SettleBean>) : UiState()
}
