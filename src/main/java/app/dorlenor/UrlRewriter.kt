/*
 * Rewrites URLs before a WebView loads them, and opens URIs in an external app. validateUrl drives
 * the pipeline in a fixed order. First it may swap a configured invalid host for the production
 * host. Then getAnalyticUrl may wrap the URL inside the analytics base URL, setCommonParams
 * appends lang and base_domain, and getUrlForTest swaps production and test hosts outside
 * production. Hosts and host lists are read from WebViewManager.getConfig() on each call.
 */
package app.dorlenor

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import app.logging2.LoggerFacade
import app.text.StringUtils
import app.storage.AppContextHolder
import com.obrovan.base.util.utils.DeviceUtil
import webview.config.LoggerFactory
import webview.config.WebViewManager

object UrlRewriter {

    private val tag = UrlRewriter::class.java.simpleName

    /**
     * Starts an ACTION_VIEW intent for the uri, and the new-task flag lets a non-Activity context
     * start it. Any exception, such as no app handling the uri, is logged and turns into false.
     */
    @JvmStatic
    fun openInSystemBrowser(context: Context?, uri: Uri): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(intent)
            LoggerFacade.logVerbose(tag, "systemOpenUri :: uri = $uri")
            true
        } catch (e: Exception) {
            LoggerFacade.logException(tag, e, "systemOpenUri :: uri = $uri")
            e.printStackTrace()
            false
        }
    }

    /**
     * 包装神策
     */
    fun getAnalyticUrl(uri: Uri): Uri {
        LoggerFactory.logger().logVerbose(tag, "host_setting -> getAnalyticUrl :: uri = $uri")

        // Owner hosts match by case-insensitive suffix, so with owner host example.com both
        // a.example.com and A.EXAMPLE.COM are returned unwrapped.
        val host = uri.host
        val hostMatchResult = WebViewManager.getConfig().h5HostConfig.ownerHosts.firstOrNull { host?.endsWith(it, true) ?: false }
        if (hostMatchResult != null) return uri

        val config = WebViewManager.getConfig()
        val whiteList = config.sensorWhiteList
        LoggerFactory.logger().logDebug(tag, "sensorUrl :: whiteList = $whiteList")
        // Unlike the owner check, this suffix test is case-sensitive, and the white list needs the
        // exact host.
        val isCustomHost = host?.endsWith(config.analyticBaseHost) ?: false
        if (isCustomHost || whiteList.contains(uri.host)) return uri

        // 检查 file:// 路径，直接返回
        if (uri.scheme?.equals("file", ignoreCase = true) == true) {
            LoggerFactory.logger().logDebug(tag, "getAnalyticUrl :: local file path, return directly")
            return uri
        }

        val isIpAddress = isIpAddress(uri.host.orEmpty())
        LoggerFactory.logger().logDebug(tag, "sensorUrl :: isIpAddress = $isIpAddress")
        if (isIpAddress) return uri

        return config.analyticBaseUrl.toUri().buildUpon().run { appendQueryParameter("url", uri.toString()) }.build()
    }

    /**
     * 生产环境不需要处理，测试环境不为空且不生产环境要求需要设置
     */
    fun getUrlForTest(uri: Uri): Uri {
        if (AppContextHolder.isProduction()) return uri

        val config = WebViewManager.getConfig()
        val prodHost = config.h5HostConfig.prodHost
        val testHost = config.h5HostConfig.testHost
        LoggerFactory.logger().logDebug(tag, "host_setting -> getUrlForTest :: uri host = ${uri.host}, prodHost = $prodHost, testHost = $testHost")
        if (testHost.isBlank() || prodHost.isBlank()) return uri

        // The prefix is the text before the first dot, so ph-prod.example.com gives ph-prod. A
        // host is compared to it with case-insensitive startsWith, and the swap replaces the whole
        // authority, port included.
        val prodCountryAndEnv = prodHost.substring(0, prodHost.indexOf("."))
        val testCountryAndEnv = testHost.substring(0, testHost.indexOf("."))

        return when {
            AppContextHolder.isTestEnv() -> {
                if (uri.host?.startsWith(prodCountryAndEnv, true) ?: false) {
                    LoggerFactory.logger().logVerbose(tag, "host_setting -> getUrlForTest :: final, uri host = $testHost")
                    uri.buildUpon().authority(testHost).build()
                } else {
                    LoggerFactory.logger().logVerbose(tag, "host_setting -> getUrlForTest :: final, uri host = ${uri.host}")
                    uri
                }
            }

            else -> {
                if (uri.host?.startsWith(testCountryAndEnv, true) ?: false) {
                    LoggerFactory.logger().logVerbose(tag, "host_setting -> getUrlForTest :: final, uri host = $prodHost")
                    uri.buildUpon().authority(prodHost).build()
                } else {
                    LoggerFactory.logger().logVerbose(tag, "host_setting -> getUrlForTest :: final, uri host = ${uri.host}")
                    uri
                }
            }
        }
    }

    /**
     * 判断是否是IP地址
     */
    fun isIpAddress(host: String): Boolean {
        return try {
            val pattern = "^\\d+\\.\\d+\\.\\d+\\.\\d+(:\\d+)?$".toRegex()
            host.contains(pattern)
        } catch (e: Exception) {
            LoggerFactory.logger().logError(tag, "isIpAddress :: host = $host, exp = ${e.message}")
            false
        }
    }

    fun setCommonParams(uri: Uri): Uri {
        // currHost is only the last label of the host, so m.example.ph gives ph, and that label is
        // what is sent as base_domain.
        val currHost = uri.host?.substringAfterLast(".")
        LoggerFactory.logger().logVerbose(tag, "host_setting -> setCommonParams :: currHost = $currHost")

        val host = uri.host
        val hostMatchResult = WebViewManager.getConfig().h5HostConfig.ownerHosts.firstOrNull { host?.endsWith(it, true) ?: false }
        // Hosts that are neither owner hosts nor exactly prodHost or testHost get only
        // base_domain, and only when the path contains .html.
        if (hostMatchResult == null && host !in setOf(WebViewManager.getConfig().h5HostConfig.prodHost, WebViewManager.getConfig().h5HostConfig.testHost)) {
            /**
             * 给网页加 base_domain 参数
             */
            val qaChecker = { uri.path?.contains(".html") ?: false }
            return when {
                qaChecker() -> uri.buildUpon().run { appendQueryParameter("base_domain", currHost.orEmpty()) }.build()
                else -> uri
            }
        }

        val urlString = uri.toString()
        return when {
            urlString.contains("#") -> when {
                urlString.contains("?") -> "$urlString&lang=${DeviceUtil.getLanguage(AppContextHolder.getContext())}&base_domain=${currHost.orEmpty()}".toUri()
                else -> "$urlString?lang=${DeviceUtil.getLanguage(AppContextHolder.getContext())}&base_domain=${currHost.orEmpty()}".toUri()
            }

            else -> uri.buildUpon()
                .appendQueryParameter("lang", DeviceUtil.getLanguage(AppContextHolder.getContext()))
                .appendQueryParameter("base_domain", currHost.orEmpty())
                .build()
        }
    }

    /**
     * 校验并改写 url：必要时替换域名，包装统计链接，添加公共参数，再按环境切换域名
     */
    fun validateUrl(rawUrl: String?): String? {
        // Null or blank input is returned unchanged, and any exception in the pipeline is logged
        // and answered with the raw url.
        if (rawUrl.isNullOrBlank()) return rawUrl
        return try {
            LoggerFactory.logger().logVerbose(tag, "host_setting -> validateUrl :: start ************ u = $rawUrl")
            // needValidate is true when the raw string contains any configured invalid host as a
            // substring, and a null list means no replacement.
            val needValidate = WebViewManager.getConfig().h5HostConfig.invalidHosts?.any { rawUrl.contains(it) } ?: false

            val noNeedReplaceHost = {
                (!StringUtils.isBlankOrNull(WebViewManager.getConfig().h5HostConfig.prodHost) && rawUrl.contains(WebViewManager.getConfig().h5HostConfig.prodHost)) ||
                    (!StringUtils.isBlankOrNull(WebViewManager.getConfig().h5HostConfig.testHost) && rawUrl.contains(
                        WebViewManager.getConfig().h5HostConfig.testHost
                    ))
            }

            val result = when {
                needValidate -> when {
                    noNeedReplaceHost() -> rawUrl
                    else -> {
                        val placeholder = rawUrl.substring(rawUrl.indexOf("//") + "//".length, rawUrl.indexOf(".com") + ".com".length)
                        rawUrl.replace(placeholder, WebViewManager.getConfig().h5HostConfig.prodHost)
                    }
                }

                else -> rawUrl
            }
            LoggerFactory.logger().logVerbose(tag, "host_setting -> validateUrl :: end ************ u = $result")

            val url = result.toUri()
            val fragment = url.fragment
            val oldQuery = url.query
            LoggerFactory.logger().logVerbose(tag, "validateUrl :: uri = $url, fragment = $fragment, query = $oldQuery")

            val analyticUrl = getAnalyticUrl(url)
            LoggerFactory.logger().logVerbose(tag, "validateUrl :: analyticUrl = $analyticUrl")

            // setCommonParams works on the wrapped uri. When wrapping happened it sees the
            // analytics host, so its parameters go onto the analytics url and not onto the inner
            // one.
            val urlWithParams = setCommonParams(analyticUrl)
            LoggerFactory.logger().logVerbose(tag, "validateUrl :: urlWithParams = $urlWithParams")

            val finalUrl = getUrlForTest(urlWithParams)
            LoggerFactory.logger().logVerbose(tag, "validateUrl :: finalUrl = $finalUrl")

            val newQuery = url.query
            finalUrl.toString()
        } catch (e: Exception) {
            LoggerFactory.logger().logError(tag, "validateUrl :: url = $rawUrl, exp = ${e.message}")
            e.printStackTrace()
            rawUrl
        }
    }

}
