/*
 * Reacts to RTC connection states in order. A joined state starts a room refresh in the given
 * scope. A connected state flagged as kicked out sends a kick-out invite. Every state is then
 * re-emitted to the view model's state flow. The shared refJob holds the last refresh job, so a
 * join that arrives while a refresh is still active starts none.
 */
package app.liveroom2

import app.live.room.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class RtcEventCollector(
    val viewModel: LiveRoomViewModel,
    val refJob: Ref.ObjectRef<Job>,
    val coroutineScope: CoroutineScope
) : FlowCollector<ConnectionState> {

    private suspend fun emitEvent(value: ConnectionState) {
        when (value) {
            is ConnectionState.JoinedState -> {
                // Start a room refresh unless the previous one is still running
                refJob.element?.let {
                    if (!it.isActive) {
                        refJob.element = coroutineScope.launch {
                            viewModel.eventBus.refreshRoomState()
                        }
                    }
                } ?: run {
                    refJob.element = coroutineScope.launch {
                        viewModel.eventBus.refreshRoomState()
                    }
                }
            }

            is ConnectionState.ConnectedState -> {
                if (value.isKickedOut) {
                    viewModel.invokeSendInvite("kick_out_by_rtc")
                }
            }

            else -> {}
        }
        // Runs after the side effects above, for every state, including ones with no branch.
        viewModel.stateFlowValue.emit(value)
    }

    override suspend fun emit(value: ConnectionState) {
        emitEvent(value)
    }
}
