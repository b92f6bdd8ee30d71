package app.bootstrap

import android.app.Application
import android.content.Context
import app.logging2.LoggerFacade
import host.setting.HostSettingManager
import network.core.NetworkManager

/**
 * The API server the app talks to, from the host settings: set at start from the stored public
 * host, set again whenever new host settings arrive (at login and on each foreground).
 */
object HostSettings {
    private const val TAG = "HostSettings"

    fun initialize(application: Application) = resetServerUrl()

    fun resetServerUrl() {
        NetworkManager.config.server.baseUrl = HostSettingManager.getServerDefaultApi()
    }

    fun onForeground(application: Application, reason: String) = refresh(reason)

    fun onLogin(context: Context, uid: String) = refresh("onLogin")

    private fun refresh(reason: String) {
        LoggerFacade.logDebug(TAG, "refresh :: reason = $reason")
        HostSettingManager.getHostConfig { if (it != null) resetServerUrl() }
    }
}
