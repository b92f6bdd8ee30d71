package com.ixradex.member_mine.ui

import router.Router
import face.alivecheck.AliveCheckModule

/**
 * Opens the given url in the /webview route with webpage_title_type -1. This happens only when
 * alickCheck returns true; otherwise nothing happens.
 */
class ProxyUrlWebviewCoroutine(private val url: String) {
    suspend fun run() {
        if (AliveCheckModule.alickCheck()) {
            Router.navigate(
                "/webview",
                "page_url" to url,
                "webpage_title_type" to -1
            )
        }
    }
}
