package com.obrovan.core.webview.ui

/**
 * The common web view over a see-through window (route /webview/transparent): the page has no
 * title bar and draws under the status bar, so the screen below stays visible where the page is
 * transparent. The manifest gives it a translucent theme.
 */
class TransparentWebViewActivity : CommonWebViewActivity() {
    init {
        titleType = -1
        titleHide = true
        translucent = true
    }
}
