// Stand-in for the old SmartRefreshLayout: the app-wide makers of the header and footer that each
// refresh layout gets when its layout gives none.
package com.scwang.smartrefresh.layout.api

import android.content.Context
import android.view.View
import Mz.RefreshHeader
import Mz.RefreshLayout

fun interface DefaultRefreshHeaderCreator {
    fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader
}

/** The footer is any view (the app's footers implement the footer API under its obfuscated name). */
fun interface DefaultRefreshFooterCreator {
    fun createRefreshFooter(context: Context, layout: RefreshLayout): View
}
