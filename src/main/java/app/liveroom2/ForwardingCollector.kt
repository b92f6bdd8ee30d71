/*
 * Relays each received pair, unchanged, into the view model's forwarded pair flow.
 */
package app.liveroom2

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(
    private val viewModel: LiveRoomViewModel
) : FlowCollector<Pair<Long, Boolean>> {
    override suspend fun emit(value: Pair<Long, Boolean>) {
        viewModel.getForwardedPairFlow().emit(value)
    }
}
