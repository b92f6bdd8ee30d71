package app.bootstrap

import android.app.Application
import host.setting.HostSettingManager
import network.core.NetworkManager

/** At start: HTTP DNS is used as the host settings say (on until they say otherwise). */
object HostManager {
    fun init(application: Application) {
        NetworkManager.config.network.httpDns.enabled = HostSettingManager.isCustomDnsEnabled()
    }
}
