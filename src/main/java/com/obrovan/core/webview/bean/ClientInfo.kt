package com.obrovan.core.webview.bean

import androidx.annotation.Keep
import network.ApiClient
import network.core.NetworkManager
import util.channel.ChannelHelper
import webview.config.WebViewManager
import java.net.URLEncoder

@Keep
class ClientInfo {
    var api_key = ""
    var code_tag = ""
    var auth_token = NetworkManager.baseUrl
    var httpUrl = ""
    var headerParam: MutableMap<String, String> = ApiClient.headerSource.headerParam()
    var nation: String? = "MX"
    var current_member: WebMemberInfo? = null
    var channel: String? = null

    //当前app的语言
    var language: String? = null
    var countryCode: String? = null

    /**
     * Each field is re-read from WebViewManager's config and ApiClient here, overwriting the
     * initializers above, so every new instance reflects current settings.
     */
    init {
        current_member = WebViewManager.getConfig().currentMember
        api_key = WebViewManager.getConfig().mApiKey ?: ""
        code_tag = WebViewManager.getConfig().mCodeTag ?: ""
        // The channel is UTF-8 URL-encoded, so it can go into a query string as is.
        channel = URLEncoder.encode(ChannelHelper.channel(), "utf-8")
        auth_token = NetworkManager.baseUrl
        httpUrl = WebViewManager.getConfig().httpUrl ?: ""
        headerParam = ApiClient.headerSource.headerParam()
        language = (WebViewManager.getConfig().language)
        countryCode = (WebViewManager.getConfig().countryCode)
        nation = WebViewManager.getConfig().nation
    }
}
