package app.liveroom2

import kotlinx.coroutines.flow.FlowCollector

/** The presenter's face check: true once no face was seen for the check's threshold, false when one is seen again. */
class PresenterFlowCollector(private val viewModel: LiveRoomViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = viewModel.presenterNoFace.emit(value)
}
