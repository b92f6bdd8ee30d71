/*
 * On click, opens the webview route with the stored URL as the page and a title type of -1.
 */
package com.obrovan.core.liveroom.ui.membercard

import android.view.View
import router.Router

internal class WebPageClickListener(val url: String) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        Router.enterText("/webview", Pair("page_url", url), Pair("webpage_title_type", -1))
    }
}
