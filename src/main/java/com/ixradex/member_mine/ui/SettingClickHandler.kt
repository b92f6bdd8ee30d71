/*
 * Opens the /setting/setting route each time onClick is invoked.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

object SettingClickHandler {
    fun onClick(view: View) {
        Router
            .build("/setting/setting")
            .open()
    }
}
