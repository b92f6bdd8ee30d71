/*
 * Shared collector that shows a toast for each emitted number, truncating it to an Int first.
 */
package com.ixradex.member_detail.ui

import kotlinx.coroutines.flow.FlowCollector
import toast.ToastHelper

public object IntCollector : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        val intValue = value.toInt()
        ToastHelper.show(intValue)
    }
}
