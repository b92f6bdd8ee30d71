/*
 * Waits two seconds, then builds a face detection use case from the current room state and stores
 * it on the view model. It starts detection and launches a child coroutine that collects the
 * presenter flow.
 */
package app.liveroom2

import app.liveroom.face.FaceDetectUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedSessionStarter(
    private val viewModel: LiveRoomViewModel,
    private val mode: Int
) {
    suspend fun CoroutineScope.start() {
        delay(2000)
        val roomInfo = viewModel.getRoomState().value
        // If the room state is null, the room and live ids become the text "null" through nullable
        // toString, and the mode falls back to 0.
        viewModel.relationPresenter = FaceDetectUseCase(
            viewModel.currentUser.id,
            mode,
            roomInfo?.roomId.toString(),
            roomInfo?.liveId.toString(),
            roomInfo?.mode ?: 0
        )
        viewModel.relationPresenter?.startDetection()
        launch { PendingSessionCollector(viewModel).collectPresenterFlow() }
    }
}
