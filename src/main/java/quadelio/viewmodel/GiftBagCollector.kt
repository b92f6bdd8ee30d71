/*
 * Passes each gift bag response, null included, unchanged to handleGiftBag on the view model.
 */
package quadelio.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagResponse

internal class GiftBagCollector(
    private val viewModel: LiveQuadeLioViewModel
) : FlowCollector<GiftBagResponse?> {
    override suspend fun emit(value: GiftBagResponse?) = viewModel.handleGiftBag(value)
}
