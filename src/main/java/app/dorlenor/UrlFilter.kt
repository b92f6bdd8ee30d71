/*
 * Decides whether a URL may load by matching it against regex rules from the WebView config, in
 * one of two modes chosen by useAllowRules. In allow-list mode only a URL matching some allow rule
 * passes; in block-list mode a URL passes unless some block rule matches. Each call logs a block
 * and shows a toast for it when debug is on. Every call, blocked or not, sends one validate
 * analytics event carrying the outcome and the matched rule.
 */
package app.dorlenor

import analytics.Analytics
import toast.ToastHelper
import webview.config.LoggerFactory
import webview.config.WebViewManager

/**
 * URL过滤
 */
object UrlFilter {

    private val tag = UrlFilter::class.java.simpleName

    private const val ruleTagPrefix = "regex:"

    /**
     * 判断url是否要被拦截
     */
    @JvmStatic
    fun isUrlAllowed(url: String?, scene: String?): Boolean {
        val config = WebViewManager.getConfig()
        // A null url becomes an empty string, which the matcher never matches, so a null url is
        // blocked in allow mode and allowed in block mode.
        val result = if (config.urlRules.useAllowRules) {
            val allowRules = config.urlRules.allowRules.toTypedArray()
            val matchAllowRule = UrlRuleMatcher.matchFirstRegex(url.orEmpty(), *allowRules)
            val isAllow = matchAllowRule != null
            if (!isAllow) {
                LoggerFactory.logger().logError(tag, "validate :: use allow rules, blocked url = $url, not match any allow rule")
                if (config.debug) ToastHelper.showToast("DorleNor :: Blocked because use allowRules but not match any, url = $url")
            }

            Analytics.tracker().track("/feature/webview/validate") {
                put("url", url ?: "")
                put("allow", isAllow.toString())
                put("use_allow_rules", true.toString())
                // rule is the first pattern that matched, or empty when none did.
                put("rule", matchAllowRule ?: "")
                put("scene", scene ?: "")
            }

            isAllow
        } else {
            val blockRules = config.urlRules.blockRules.toTypedArray()
            val matchBlockRule = UrlRuleMatcher.matchFirstRegex(url.orEmpty(), *blockRules)
            val isNoneBlock = matchBlockRule == null
            if (!isNoneBlock) {
                LoggerFactory.logger().logError(tag, "validate :: blocked url = $url, matchedBlockRule = $matchBlockRule")
                if (config.debug) ToastHelper.showToast("DorleNor :: use block rules, blocked because matched block rules \"$matchBlockRule\", url = $url")
            }

            Analytics.tracker().track("/feature/webview/validate") {
                put("url", url ?: "")
                put("allow", isNoneBlock.toString())
                put("use_allow_rules", false.toString())
                put("rule", matchBlockRule ?: "")
                put("scene", scene ?: "")
            }

            isNoneBlock
        }
        return result
    }

}
