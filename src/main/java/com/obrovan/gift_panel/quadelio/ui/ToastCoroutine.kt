/*
 * Collects toastFlow into a ToastCollector and suspends until that flow completes.
 */
package com.obrovan.gift_panel.quadelio.ui

private suspend fun collectToast(fragment: OutsideQuadeLioFragment) {
    //监听显示进房的toast
    fragment.viewModel.toastFlow.collect(ToastCollector(fragment))
}
