/*
 * A no-argument callable that, when run, reports the WebView timeout status with a
 * PlayLinkException to the given GameFragment.
 */
package com.telnolio.playlink.ui.fragment

import com.telnolio.playlink.error.GlobalErrorStatus
import com.telnolio.playlink.exceptions.PlayLinkException

class WebViewTimeoutHandler(private val fragment: GameFragment) : () -> Unit {

    override fun invoke() {
        fragment.reportError(
            GlobalErrorStatus.ERROR_GAME_WEBVIEW_TIMEOUT,
            PlayLinkException("WebView响应超时，限制时间=30000ms")
        )
    }
}
