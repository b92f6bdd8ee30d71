/*
 * Turns the RTC event flow into a state flow in the scope and collects it, sharing one refresh-job
 * holder across all states.
 */
package app.liveroom2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.stateIn
import kotlin.jvm.internal.Ref

private suspend inline fun LiveRoomViewModel.rtcEventFlowCollector(coroutineScope: CoroutineScope) {
    val refJob = Ref.ObjectRef<Job>()
    eventBus.rtcEventFlow().stateIn(coroutineScope).collect(
        RtcEventCollector(this, refJob, coroutineScope)
    )
}
