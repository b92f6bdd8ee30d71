/*
 * Collects luckyBoxSendFlow into a LuckyBoxSendCollector and suspends until that flow completes.
 */
package com.obrovan.gift_panel.quadelio.ui

private suspend fun collectLuckyBoxSend(fragment: OutsideQuadeLioFragment) {
    //监听盲盒赠送
    fragment.viewModel.luckyBoxSendFlow.collect(LuckyBoxSendCollector(fragment))
}
