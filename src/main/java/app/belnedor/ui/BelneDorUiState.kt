package app.belnedor.ui

import wrapper.ItemWrapper
import app.visitor.RecentVisitorBean

/**
 * 页面 UI 状态。
 */
sealed class BelneDorUiState {
    /**
     * Empty carries no data. Loaded holds the rows to display.
     */
    object Empty : BelneDorUiState()

    class Loaded(
        val list: List<ItemWrapper<RecentVisitorBean>>
    ) : BelneDorUiState()
}
