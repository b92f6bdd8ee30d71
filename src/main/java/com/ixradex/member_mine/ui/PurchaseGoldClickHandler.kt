/*
 * Navigates to the /feature/products/purchase_gold route each time onClick runs.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

object PurchaseGoldClickHandler {
    fun onClick(view: View) {
        Router.navigate("/feature/products/purchase_gold")
    }
}
