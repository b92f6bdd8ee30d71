/*
 * Reads the WebView sensor whitelist from the current app settings, giving an empty list when any
 * link in that chain is missing.
 */
package webview

import appconfig.AppConfigHolder
import com.pelvinix.ixradex.config.setting.bean.module.WebViewSettingModule

object WebViewSensorWhitelist {
    @JvmStatic
    fun getSensorWhiteList(): List<String> {
        val config = getSettingModule()?.sensorConfig
        return when {
            // A disabled state overrides any listed entries.
            config == null || !config.state -> emptyList()
            else -> config.whiteList ?: emptyList()
        }
    }

    private fun getSettingModule(): WebViewSettingModule? {
        return AppConfigHolder.getInstance().getSetting().modules?.webview_config
    }
}
