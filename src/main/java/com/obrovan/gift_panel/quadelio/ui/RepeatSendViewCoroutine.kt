/*
 * Collects repeatSendGift into a RepeatSendViewCollector and suspends until the flow completes.
 */
package com.obrovan.gift_panel.quadelio.ui

private suspend fun collectRepeatSendView(fragment: OutsideQuadeLioFragment) {
    //监听连送礼物
    fragment.viewModel.repeatSendGift.collect(RepeatSendViewCollector(fragment))
}
