/*
 * The states a sellers view can show: mapped seller data, an error message, an optional info text,
 * or empty.
 */
package app.quadatix

/**
 * Success is built from QuadaTixSellersState.Success by toQuadaTixSellersUiState().
 */
sealed class QuadaTixSellersUiState {
    class Success(val data: QuadaTixSellersUi) : QuadaTixSellersUiState()
    class Error(val message: String) : QuadaTixSellersUiState()
    class Info2(val text: String? = null) : QuadaTixSellersUiState()
    object Empty : QuadaTixSellersUiState()
}
