/*
 * Opens the /member/member_edit route each time onClick is called.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

object MemberEditClickHandler {
    fun onClick(view: View) {
        Router.build("/member/member_edit")
            .open()
    }
}
