/*
 * Closes the fragment, allowing state loss, whenever the dismiss flow emits false. Emissions of
 * true do nothing.
 */
package com.obrovan.gift_panel.quadelio.ui

import kotlinx.coroutines.flow.FlowCollector

internal class DismissStateCollector(
    private val fragment: OutsideQuadeLioFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            fragment.dismissAllowingStateLoss()
        }
    }
}
