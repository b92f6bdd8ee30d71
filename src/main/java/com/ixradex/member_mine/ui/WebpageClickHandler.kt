/*
 * On each click, opens the url fixed at construction in the /webview route with webpage_title_type
 * -1.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

class WebpageClickHandler(private val url: String) {
    fun onClick(view: View) {
        Router.navigate(
            "/webview",
            "page_url" to url,
            "webpage_title_type" to -1
        )
    }
}
