/*
 * Collects checkedAll into the fragment and suspends until that flow completes, so it needs its
 * own coroutine.
 */
package com.obrovan.gift_panel.quadelio.ui

private suspend fun collectCheckedAll(fragment: OutsideQuadeLioFragment) {
    fragment.viewModel.checkedAll.collect(CheckedAllCollector(fragment))
}
