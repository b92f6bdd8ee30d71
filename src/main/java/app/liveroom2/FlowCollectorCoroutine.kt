/*
 * Collects the event bus readiness flow, awaiting the init latch per value.
 */
package app.liveroom2

private suspend inline fun LiveRoomViewModel.flowCollectorCoroutine() {
    eventBus.readyFlow().collect(BooleanFlowCollector(this))
}
