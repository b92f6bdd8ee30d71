/*
 * Splits each room extension update: the online count (0 when absent) goes to seatInfo, then the
 * whole bean is re-emitted.
 */
package app.liveroom2

import com.obrovan.core.liveroom.repo.datasource.server.response.VideoRoomBaseExtendBean
import kotlinx.coroutines.flow.FlowCollector

class OnlineCountCollector(
    private val viewModel: LiveRoomViewModel
) : FlowCollector<VideoRoomBaseExtendBean> {

    override suspend fun emit(value: VideoRoomBaseExtendBean) {
        viewModel.seatInfo.emit(value.online_num ?: 0)
        viewModel.videoRoomExtendEvent.emit(value)
    }
}
