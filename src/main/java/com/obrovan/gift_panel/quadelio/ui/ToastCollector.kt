/*
 * Shows the in-room toast each time the flow emits true, with its text resolved through the
 * fragment's resources. Emissions of false are ignored.
 */
package com.obrovan.gift_panel.quadelio.ui

import kotlinx.coroutines.flow.FlowCollector
import app.i18n.ResourceHelper
import giftres.R
import toast.ToastHelper

internal class ToastCollector(
    private val fragment: OutsideQuadeLioFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            ToastHelper.showToast(
                ResourceHelper.getStringFromResources(
                    fragment.resources,
                    R.string.common_has_in_room
                )
            )
        }
    }
}
