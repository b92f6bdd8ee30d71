// Stand-in for the SensorsData analytics SDK: the hook its build plugin puts before each
// WebView.loadUrl, where the SDK would attach its JavaScript bridge. Here it records the page load
// as a local event; the caller loads the page itself.
package com.sensorsdata.analytics.android.sdk.jsbridge

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object JSHookAop {
    @JvmStatic
    @JvmOverloads
    fun loadUrl(webView: View?, url: String?, headers: Map<String, String>? = null) {
        if (webView == null || url == null || url.startsWith("javascript:")) return
        SensorsDataAPI.sharedInstance().track(
            "\$WebViewLoad",
            JSONObject().put("\$url", url).put("\$header_count", headers?.size ?: 0)
        )
    }
}
