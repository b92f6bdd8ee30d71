/*
 * Routes the view model's dismissState flow into a DismissStateCollector and suspends until the
 * flow completes.
 */
package com.obrovan.gift_panel.quadelio.ui

private suspend fun collectDismissState(fragment: OutsideQuadeLioFragment) {
    //监听关闭状态
    fragment.viewModel.dismissState.collect(DismissStateCollector(fragment))
}
