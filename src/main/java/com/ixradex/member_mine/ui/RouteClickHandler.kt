/*
 * On click, opens whatever route path was passed in at construction.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

class RouteClickHandler(private val path: String) {
    
    fun onClick(view: View) {
        Router
            .build(path)
            .open()
    }
}
