/*
 * Singleton that sends a device token to a lazily created DeviceTokenRepo on a background
 * coroutine, then passes the saved umid to the listener. The two upload paths differ only in which
 * repo call they make. fetchToken reads the saved value synchronously.
 */
package app.device.risk

import app.risk.DeviceTokenRepo
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import login.LoginMode

object RiskyModule {

    private val riskyHolder: DeviceTokenRepo by lazy {
        DeviceTokenRepo()
    }

    /**
     * SupervisorJob keeps one failed upload from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + (CoroutineName("mlRisky")))


    private fun requireService(): DeviceTokenRepo {
        return riskyHolder
    }


    fun fetchToken(): String {
        return requireService().getSavedUmid()
    }

    fun uploadPreToken(token: String,supplier: String, mSdkListener: RiskyListener){
        // A blank token returns without launching, so the listener is not called.
        if(token.isBlank()){
            return
        }
        scope.launch(Dispatchers.IO) {
            requireService().fetchDeviceToken(token,supplier)
            mSdkListener.onTokenReceived(fetchToken())
        }
    }

    fun uploadToken(token: String, action: LoginMode,supplier: String, mSdkListener: RiskyListener){
        if(token.isBlank()){
            return
        }
        scope.launch(Dispatchers.IO) {
            requireService().reportDeviceToken(token, action, supplier)
            mSdkListener.onTokenReceived(fetchToken())
        }
    }
}
