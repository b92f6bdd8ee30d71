/*
 * Gathers a snapshot of client settings for web pages when an instance is built: keys, channel,
 * base URLs, request headers, the current member, language, region and nation. Values are read
 * from network and app configuration at that moment. @Keep keeps the class and its member names
 * through code shrinking.
 */
package com.obrovan.core.webview.bean

import androidx.annotation.Keep
import network.ApiClient
import network.core.NetworkManager
import app.storage.AppContextHolder
import appconfig.AppConfigHolder
import com.obrovan.base.util.utils.DeviceUtil
import webcontainer.WebContainer
import webview.config.WebViewManager
import java.net.URLEncoder

@Keep
class ClientInfo {
    var api_key = ""
    var code_tag = ""
    var auth_token = NetworkManager.baseUrl
    var httpUrl = ""
    var headerParam: MutableMap<String, String> = WebContainer.HeaderBridge.buildHeaders()
    var nation: String? = "MX"
    var current_member: WebMemberInfo? = null
    var channel: String? = null

    //当前app的语言
    var language: String? = null
    var countryCode: String? = null

    /**
     * Each field is re-read from the network and app settings here, overwriting the
     * initializers above, so every new instance reflects current settings.
     */
    init {
        current_member = WebViewManager.getConfig().memberInfo
        // A missing apiKey or codeTag becomes an empty string, so these fields are never null.
        api_key = NetworkManager.config.request.common.apiKey ?: ""
        code_tag = NetworkManager.config.request.common.codeTag ?: ""
        // A null channel becomes an empty string before UTF-8 URL encoding, so channel is non-null
        // afterwards; for example "a b" becomes "a+b".
        channel = URLEncoder.encode(NetworkManager.config.request.common.channel ?: "", "utf-8")
        auth_token = NetworkManager.baseUrl
        httpUrl = ApiClient.getBaseUrl()
        headerParam = WebContainer.HeaderBridge.buildHeaders()
        language = DeviceUtil.getLanguage(AppContextHolder.getContext())
        countryCode = AppConfigHolder.getInfo().regionCode
        nation = AppConfigHolder.getInfo().nation
    }
}
