package app.lifecycle

import android.content.pm.ApplicationInfo
import app.storage.AppContextHolder
import network.ApiClient

/**
 * The build's settings: whether it is a release build (its manifest is not debuggable), the API
 * base URL it talks to, its version name and its application id.
 */
object AppConfig {
    val isPublish: Boolean
        get() = AppContextHolder.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0

    val baseUrl: String get() = ApiClient.getBaseUrl()

    val version: String
        get() = AppContextHolder.getContext().let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }.orEmpty()

    val appId: String get() = AppContextHolder.getContext().packageName
}
