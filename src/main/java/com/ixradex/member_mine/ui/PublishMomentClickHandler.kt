/*
 * Navigates to the /moment/publish route each time onClick runs.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

object PublishMomentClickHandler {
    fun onClick(view: View) {
        Router.navigate("/moment/publish")
    }
}
