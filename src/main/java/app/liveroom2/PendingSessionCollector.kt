/*
 * Collects the view model's presenter flow with a PresenterFlowCollector, and does nothing if no
 * presenter or flow is available.
 */
package app.liveroom2

class PendingSessionCollector(private val viewModel: LiveRoomViewModel) {
    suspend fun collectPresenterFlow() {
        viewModel.relationPresenter?.observePresenterFlow()?.collect(PresenterFlowCollector(viewModel))
    }
}
