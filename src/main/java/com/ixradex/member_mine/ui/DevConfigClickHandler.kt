/*
 * Navigates to the /dev/config route each time onClick runs.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

object DevConfigClickHandler {
    fun onClick(view: View) {
        Router.navigate("/dev/config")
    }
}
