/*
 * On click, opens the /member/follow route, passing tab_type set to "follow" as a route parameter.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

object FollowTabClickHandler {
    fun onClick(view: View) {
        Router
            .build("/member/follow")
            .put("tab_type", "follow")
            .open()
    }
}
