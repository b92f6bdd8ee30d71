/*
 * Forwards each pair emitted by the checked-all flow to the fragment's setCheckedAll, unchanged.
 */
package com.obrovan.gift_panel.quadelio.ui

import kotlinx.coroutines.flow.FlowCollector

internal class CheckedAllCollector(
    private val fragment: OutsideQuadeLioFragment
) : FlowCollector<Pair<Boolean, Boolean>> {

    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        fragment.setCheckedAll(value)
    }
}
