package hostsetting

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.bootstrap.HostSettings
import host.setting.HostSettingManager

/** Each time the app comes to the foreground, the host settings are fetched again and applied. */
object HostLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) =
        HostSettingManager.getHostConfig { if (it != null) HostSettings.resetServerUrl() }
}
