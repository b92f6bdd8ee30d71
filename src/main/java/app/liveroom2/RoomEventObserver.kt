/*
 * Collects the view model's event bus flow, passing each event to a RoomEventCollector that is
 * given this coroutine scope.
 */
package app.liveroom2

import kotlinx.coroutines.CoroutineScope

class RoomEventObserver(private val viewModel: LiveRoomViewModel) {
    suspend fun CoroutineScope.observe() {
        viewModel.eventBus.eventFlow().collect(RoomEventCollector(viewModel, this))
    }
}
