package com.obrovan.core.webview.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's WebView for H5 pages; it tells a listener how the page scrolls (the web page's title
 * bar fades in with it).
 */
open class MiWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    interface OnScrollChangedListener {
        fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    private var scrollListener: OnScrollChangedListener? = null

    fun setOnScrollChangedListener(listener: OnScrollChangedListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(l, t, oldl, oldt)
    }
}
