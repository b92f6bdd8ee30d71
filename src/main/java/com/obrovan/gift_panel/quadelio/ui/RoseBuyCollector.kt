/*
 * Feeds the view model's gotoBuyRoseFlow into a RoseBuyHandler bound to the fragment.
 */
package com.obrovan.gift_panel.quadelio.ui

/**
 * 去充值
 */
internal class RoseBuyCollector(private val fragment: OutsideQuadeLioFragment) {
    suspend fun collect() {
        fragment.viewModel.gotoBuyRoseFlow.collect(RoseBuyHandler(fragment))
    }
}
