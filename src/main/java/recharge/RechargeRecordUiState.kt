/*
 * Screen states for the recharge-record list: loading, an error message, the rows to show, or a
 * one-off text.
 */
package recharge

sealed class RechargeRecordUiState {

    object Loading : RechargeRecordUiState()

    class Error(
        val message: String? = null
    ) : RechargeRecordUiState()

    class Content(
        var items: List<RechargeRecordUi>
    ) : RechargeRecordUiState()

    class Toast2(
        val text: String?
    ) : RechargeRecordUiState()
}
