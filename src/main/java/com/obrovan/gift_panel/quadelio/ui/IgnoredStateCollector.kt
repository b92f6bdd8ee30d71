/*
 * A singleton collector for IgnoredState that keeps no fragment reference, so one instance serves
 * every caller.
 */
package com.obrovan.gift_panel.quadelio.ui

import giftmodel.IgnoredState
import kotlinx.coroutines.flow.FlowCollector

internal object IgnoredStateCollector : FlowCollector<IgnoredState> {

    override suspend fun emit(value: IgnoredState) {
        val quadeLioState = value is IgnoredState.Ignored
    }
}
