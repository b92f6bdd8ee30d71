/*
 * Maps a page URL onto a file under a webview_res folder in the app's files directory, so the
 * caller can load a local copy instead. getLocalResUrl runs the checks in order: the config
 * switch, shouldUseLocalPkg's WebView major-version gate, the excluded-suffix list, and finally
 * whether the file exists on disk. Any check that fails returns the original URL. The three URL
 * parsers return "" instead of throwing, so a bad URL only loses that part.
 */
package app.webview.localres

import analytics.Analytics
import android.os.Build
import android.webkit.WebView
import app.storage.AppContextHolder
import webview.config.LoggerFactory
import webview.config.WebViewManager
import java.io.File
import java.net.URI

object LocalResourceHelper {
    private val TAG = LocalResourceHelper::class.java.simpleName

    fun getLocalResDir(): String {
        val canonicalPath =
            AppContextHolder.context.filesDir?.canonicalPath
        return "$canonicalPath${File.separator}webview_res"
    }

    /**
     * Returns "#fragment", ready to append, or "" when there is none or parsing fails; a null url
     * also ends in the catch, because URI(null) throws.
     */
    fun getUrlFragment(url: String?): String {
        var fragment = ""
        try {
            val uri = URI(url)
            if (!uri.fragment.isNullOrEmpty()) {
                fragment = "#${uri.fragment}"
            }
        } catch (e: Exception) {
            LoggerFactory.getLogger().logDebug(TAG, "getUrlFragment :: url = $url, exp = ${e.message}")
        }
        return fragment
    }

    fun getUrlPath(url: String): String {
        var path = ""
        try {
            val uri = URI(url)
            path = uri.path ?: ""
        } catch (e: Exception) {
            LoggerFactory.getLogger().logDebug(TAG, "getUrlPath :: url = $url, exp = ${e.message}")
        }
        return path
    }

    /**
     * The query is appended after the local path, so the page still receives its parameters.
     */
    fun getUrlQuery(url: String?): String {
        var query = ""
        try {
            val uri = URI(url)
            if (!uri.query.isNullOrEmpty()) {
                query = "?${uri.query}"
            }
        } catch (e: Exception) {
            LoggerFactory.getLogger().logDebug(TAG, "getUrlQueryParams :: url = $url, exp = ${e.message}")
        }
        return query
    }

    fun getLocalResUrl(url: String?): String? {
        LoggerFactory.getLogger().logInfo(TAG, "url = $url")
        if (url == null || url.isEmpty()) {
            return url
        }

        val localResConfig = WebViewManager.getConfig().localResConfig
        val useLocalRes = localResConfig.useLocalRes
        LoggerFactory.getLogger().logInfo(TAG, "useLocalRes = $useLocalRes")
        if (!useLocalRes || !shouldUseLocalPkg()) {
            LoggerFactory.getLogger().logInfo(TAG, "local resource is disabled, return original url")
            return url
        }

        val noLocalResPathList = localResConfig.noLocalResPathList
        LoggerFactory.getLogger().logInfo(TAG, "noLocalResPathList = $noLocalResPathList")
        if (noLocalResPathList.isNotEmpty()) {
            for (pathSuffix in noLocalResPathList) {
                if (url.endsWith(pathSuffix)) {
                    LoggerFactory.getLogger()
                        .logInfo(TAG, "url is in no local resource path list, return original url")
                    return url
                }
            }
        }

        val scheme = "file:///"
        val localResDir = "${scheme}${getLocalResDir()}"
        val urlPath = getUrlPath(url)
        val urlQueryParams = getUrlQuery(url)
        val urlFragment = getUrlFragment(url)
        var webviewFilePath = "$localResDir$urlPath$urlQueryParams$urlFragment"
        LoggerFactory.getLogger().logInfo(TAG, "webviewFilePath = $webviewFilePath")

        // The file is checked by its plain path, without query or fragment; a missing file or a
        // directory falls back to the original URL.
        val webviewFile = File("${localResDir.replace(scheme, "")}$urlPath")
        LoggerFactory.getLogger()
            .logInfo(TAG, "webviewFile = $webviewFile exists = ${webviewFile.exists()} isFile = ${webviewFile.isFile}")
        if (!webviewFile.exists() || !webviewFile.isFile) {
            webviewFilePath = url
        }
        return webviewFilePath
    }

    fun shouldUseLocalPkg(): Boolean {
        // WebView.getCurrentWebViewPackage needs API 26, so older devices never use local files.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }

        val currentWebViewPackage = WebView.getCurrentWebViewPackage() ?: return false
        val versionName = currentWebViewPackage.versionName ?: return false
        // The major version is the text before the first dot, e.g. "120.0.6099.43" gives 120, and
        // it must be at least useLocalResVersion.
        val major = versionName.substringBefore('.').toIntOrNull() ?: return false
        val useLocalResVersion = WebViewManager.getConfig().localResConfig.useLocalResVersion
        val enableWebviewVersionApmTrack = WebViewManager.getConfig().localResConfig.enableWebviewVersionApmTrack
        LoggerFactory.getLogger()
            .logInfo(TAG, "shouldUseLocalPkg :: major = $major, versionName = $versionName")
        val majorValid = major >= useLocalResVersion
        if (enableWebviewVersionApmTrack) {
            // The event reports "0" for a passing version and "1" otherwise; tracking exceptions
            // are swallowed, so they cannot change the result.
            try {
                Analytics.getInstance().trackEvent(
                    "web_local_res_load",
                    "majorVersionValid",
                    if (majorValid) "0" else "1"
                ) {
                    this["useLocalResVersion"] = useLocalResVersion
                    this["major"] = major
                }
            } catch (ignore: Exception) {
            }
        }
        return majorValid
    }
}
