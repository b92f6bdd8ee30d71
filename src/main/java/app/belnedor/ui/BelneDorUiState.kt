package app.belnedor.ui

import wrapper.ItemWrapper
import app.visitor.RecentVisitorBean

/**
 * 页面 UI 状态。
 */
sealed class BelneDorUiState {
    /**
     * Loading carries no data. Success holds the rows to display.
     */
    object Loading : BelneDorUiState()

    class Success(
        val items: List<ItemWrapper<RecentVisitorBean>>
    ) : BelneDorUiState()
}
