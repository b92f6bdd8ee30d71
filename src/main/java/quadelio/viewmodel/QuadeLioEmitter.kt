/*
 * Turns each fetch response into coin recharge info and, when present, gift tab items, publishing
 * both on view model flows.
 */
package quadelio.viewmodel

import quadelio.model.CoinRechargeInfo
import kotlinx.coroutines.flow.FlowCollector
import com.obrovan.gift_panel.quadelio.repo.bean.QuadeLioResponse

internal class QuadeLioEmitter(
    private val viewModel: LiveQuadeLioViewModel
) : FlowCollector<QuadeLioResponse?> {
    override suspend fun emit(value: QuadeLioResponse?) {
        // A null response or extra still emits defaults: 0 gold, no first charge, null schema URL.
        val goldCount = value?.extra?.gold_count ?: 0
        val firstCharge = value?.extra?.first_charge ?: false
        val firstChargeSchemaUrl = value?.extra?.first_charge_schema_url
        viewModel.coinRechargeInfoFlow.emit(CoinRechargeInfo(goldCount, firstCharge, firstChargeSchemaUrl))
        // Tabs are only published when the response carries them
        val tabs = value?.tabs
        if (tabs != null) {
            // Each tab is converted with toGiftTabItem.
            viewModel.giftTabsFlow.emit(tabs.map { viewModel.toGiftTabItem(it) })
        }
    }
}
