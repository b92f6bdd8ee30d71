/*
 * Opens the medal rule page in a transparent web view, with the URI's target id appended to the
 * rule URL.
 */
package app.message.handler

import android.net.Uri
import schema.UriHandler
import webview.config.LoggerFactory
import app.conversation2.MedalRuleUrl
import router.Router

/**
 * 勋章说明页
 */
class MessageMedalInfoHandler : UriHandler {
    override fun handle(uri: Uri) {
        val targetId = uri.getQueryParameter("target_id")
        Router.navigate(
            "/webview/transparent",
            "page_url" to buildUrl(targetId.orEmpty())
        )
    }

    fun buildUrl(targetId: String): String {
        // buildUpon keeps any query already on the rule URL and adds target_id after it.
        val url = Uri.parse(MedalRuleUrl.getRuleUrl()).buildUpon()
            .appendQueryParameter("target_id", targetId)
            .build()
        LoggerFactory.getLogger().d("MessageMedalInfoHandler", "url = $url")
        return url.toString()
    }
}
