package app.lifecycle

import android.content.pm.ApplicationInfo
import app.storage.AppContextHolder
import com.pelvinix.ixradex.R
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

    /** The RTC engine's app id and the keys the RTC service signs with (string settings). */
    fun getEnvKeyA(): String = AppContextHolder.getContext().getString(R.string.rtc_app_id)

    fun getApiKey(): String = AppContextHolder.getContext().getString(R.string.rtc_api_key)

    fun getMd5Key(): String = AppContextHolder.getContext().getString(R.string.rtc_md5_key)
}
