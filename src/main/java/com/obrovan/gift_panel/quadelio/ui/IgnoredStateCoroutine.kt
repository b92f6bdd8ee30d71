/*
 * Feeds the view model's ignoredState flow to the shared IgnoredStateCollector object.
 */
package com.obrovan.gift_panel.quadelio.ui

private suspend fun collectIgnoredState(fragment: OutsideQuadeLioFragment) {
    fragment.viewModel.ignoredState.collect(IgnoredStateCollector)
}
