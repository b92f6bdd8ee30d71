/*
 * Screen states for order detail: loading, an error message, or the display model.
 */
package app.quadatix

sealed class BeansOrderDetailUiState {
    object Loading : BeansOrderDetailUiState()
    class Error(val message: String) : BeansOrderDetailUiState()
    class Success(val data: BeansOrderDetailUi): BeansOrderDetailUiState()
}
