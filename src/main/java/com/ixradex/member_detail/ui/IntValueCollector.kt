/*
 * Selects the activity's tab at each emitted index, truncating fractional numbers to Int.
 */
package com.ixradex.member_detail.ui

import kotlinx.coroutines.flow.FlowCollector

internal class IntValueCollector(
    private val activity: MemberDetailActivity2
) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        activity.selectTab(value.toInt())
    }
}
