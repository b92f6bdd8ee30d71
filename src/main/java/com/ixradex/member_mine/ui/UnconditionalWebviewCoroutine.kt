/*
 * Opens the given url in the /webview route with webpage_title_type -1, with no alickCheck gate.
 */
package com.ixradex.member_mine.ui

import router.Router

class UnconditionalWebviewCoroutine(private val url: String) {
    fun run() {
        Router.navigate(
            "/webview",
            "page_url" to url,
            "webpage_title_type" to -1
        )
    }
}
