package com.obrovan.core.webview.view

import android.content.Context
import android.util.AttributeSet

/**
 * The app's WebView inside a nested-scrolling parent: it takes part in nested scrolling, so the
 * parent scrolls with the page.
 */
class NestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MiWebView(context, attrs) {

    init {
        isNestedScrollingEnabled = true
    }
}
