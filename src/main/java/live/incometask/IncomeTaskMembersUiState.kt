/*
 * States a members screen can show: loading, an error with a message, empty, or a list of rows
 * plus whether more pages exist.
 */
package live.incometask

sealed class IncomeTaskMembersUiState {

    object LoadingState : IncomeTaskMembersUiState()

    class ErrorUiState(val message: String) : IncomeTaskMembersUiState()

    object EmptyState : IncomeTaskMembersUiState()

    class ContentState(
        val list: List<IncomeTaskMembersUi>,
        val hasMore: Boolean
    ) : IncomeTaskMembersUiState()
}
