/*
 * Handles a click on the buy-rose entry: when StringUtils.isBlankOrNull reports the url blank, the
 * fragment's own purchase flow opens.
 */
package com.obrovan.gift_panel.quadelio.ui

import android.view.View
import app.text.StringUtils
import router.RouteNavigator

private class BuyRoseClickListener(
    val url: String,
    private val fragment: OutsideQuadeLioFragment
) : (View) -> Unit {

    override fun invoke(p1: View) {
        if (StringUtils.isBlankOrNull(url)) {
            // The params are read from the flow at click time, so the latest value is passed on.
            val quadeLioParams = fragment.viewModel.quadeLioParamsFlow.value
            fragment.gotoBuyRose(quadeLioParams)
        } else {
            RouteNavigator.navigateTo(url)
        }
    }
}
