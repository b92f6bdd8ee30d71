/*
 * Opens the /feature/products/decoration_store route on each click.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

object DecorationStoreClickHandler {
    fun onClick(view: View) {
        Router
            .build("/feature/products/decoration_store")
            .open()
    }
}
