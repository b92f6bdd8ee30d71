/*
 * Collects readiness booleans by waiting on the view model's initLatch for each one; the emitted
 * value itself is ignored.
 */
package app.liveroom2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class BooleanFlowCollector(val viewModel: LiveRoomViewModel) : FlowCollector<Boolean> {

    private suspend fun emitEvent(value: Boolean) {
        withContext(VB.b0_2.b()) {
            viewModel.initLatch.await()
        }
    }

    override suspend fun emit(value: Boolean) {
        emitEvent(value)
    }
}
