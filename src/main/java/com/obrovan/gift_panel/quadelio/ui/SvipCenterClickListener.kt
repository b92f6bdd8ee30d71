/*
 * A stateless click handler that ignores the clicked view and routes to the svip center path.
 */
package com.obrovan.gift_panel.quadelio.ui

import android.view.View
import router.Router

private object SvipCenterClickListener : (View) -> Unit {

    override fun invoke(p1: View) {
        Router.navigate("/feature/products/svip_center")
    }
}
