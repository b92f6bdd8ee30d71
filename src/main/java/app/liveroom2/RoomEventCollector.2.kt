package app.liveroom2

import app.live.room.RoomEvent
import rtcmodel.ConnectionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * scope is the observer's own scope, so started sessions are cancelled along with it.
 */
class RoomEventCollector(
    private val viewModel: LiveRoomViewModel,
    private val scope: CoroutineScope
) : FlowCollector<ConnectionEvent> {
    /**
     * Events are handled one at a time, so a suspending emit here holds back later events.
     */
    override suspend fun emit(value: ConnectionEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: ConnectionEvent) {
        when (event) {
            is ConnectionEvent.SeatRequest -> viewModel.seatRequests.emit(
                RoomEvent(
                    event.value,
                    RoomEvent.Kind.SEAT_REQUEST
                )
            )

            is ConnectionEvent.Invite -> viewModel.pendingInvites.emit(
                RoomEvent(
                    event.value,
                    RoomEvent.Kind.INVITE
                )
            )

            is ConnectionEvent.TextEvent -> viewModel.gameState.emit(
                RoomEvent(
                    event.value,
                    RoomEvent.Kind.TEXT
                )
            )

            is ConnectionEvent.FirstVideoFrameEvent -> {
                // -1 when the user is neither presenter nor on a seat
                val mode = when {
                    // Order matters: a presenter who is also seated still gets 0.
                    viewModel.isCurrentUserPresenter() -> 0
                    viewModel.isSelfOnRoomSeat() -> 1
                    viewModel.isSelfOnSeat() -> 2
                    else -> -1
                }

                // Runs on Default so the two-second wait does not hold up later events.
                scope.launch(Dispatchers.Default) {
                    with(DelayedSessionStarter(viewModel, mode)) { start() }
                }
            }
        }
    }
}
