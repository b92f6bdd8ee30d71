/*
 * Listens to chat messages, possibly null; only IMEmptyMsg values trigger refreshBlindBoxGifts,
 * while null and other types are ignored.
 */
package quadelio.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.im.IMEmptyMsg

internal class IMMsgCollector(
    private val viewModel: LiveQuadeLioViewModel
) : FlowCollector<AbsIMMsg?> {
    override suspend fun emit(value: AbsIMMsg?) {
        if (value is IMEmptyMsg) {
            viewModel.refreshBlindBoxGifts()
        }
    }
}
