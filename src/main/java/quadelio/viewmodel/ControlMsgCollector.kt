/*
 * Reacts to live room control messages: only BlindBoxUpdateMsg values trigger refreshBlindBoxGifts
 * on the view model, and all other messages are ignored.
 */
package quadelio.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.BlindBoxUpdateMsg

internal class ControlMsgCollector(
    private val viewModel: LiveQuadeLioViewModel
) : FlowCollector<AbsControlMsg> {
    override suspend fun emit(value: AbsControlMsg) {
        if (value is BlindBoxUpdateMsg) {
            viewModel.refreshBlindBoxGifts()
        }
    }
}
