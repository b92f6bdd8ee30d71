/*
 * Forwards each emitted blind box gifts response straight to the view model's handleBlindBoxGifts,
 * one call per value.
 */
package quadelio.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import com.obrovan.gift_panel.quadelio.bean.BlindBoxGiftsResponse

internal class BlindBoxCollector(
    private val viewModel: LiveQuadeLioViewModel
) : FlowCollector<BlindBoxGiftsResponse> {
    override suspend fun emit(value: BlindBoxGiftsResponse) = viewModel.handleBlindBoxGifts(value)
}
