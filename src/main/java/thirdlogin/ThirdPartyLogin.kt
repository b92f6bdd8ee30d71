package thirdlogin

import android.app.Application

/** Third-party sign-in (Google, Facebook): it reads the device id through the provider it is given. */
object ThirdPartyLogin {
    var deviceIdProvider: () -> String = { "" }
        private set

    fun init(application: Application, deviceIdProvider: () -> String) {
        this.deviceIdProvider = deviceIdProvider
    }
}
