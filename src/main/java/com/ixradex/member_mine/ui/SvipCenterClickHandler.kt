/*
 * Navigates to the /feature/products/svip_center route each time onClick runs.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

object SvipCenterClickHandler {
    fun onClick(view: View) {
        Router.navigate("/feature/products/svip_center")
    }
}
