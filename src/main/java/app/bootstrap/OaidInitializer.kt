/*
 * Registers a listener for the device-identifier result. Each callback schedules APM startup. A
 * valid OAID is also saved and passed on to the device id, network, analytics and APM layers.
 * Every callback then ends by sending a tracking event with the outcome. The listener keeps the
 * context given to initOaid and reuses it whenever the callback fires.
 */
package app.bootstrap

import android.content.Context
import deviceid.IdListener
import com.pelvinix.ixradex.app.initializers.ApmServiceInitializer
import com.obrovan.base.util.utils.DeviceUtil
import app.logging2.LoggerFacade
import app.util2.Base64Encoder
import analytics.Analytics
import network.NetworkUtils
import tasks.TaskRunner
import storage.KeyValueStore
import oaid.OaidResult

object OaidInitializer {

    private val TAG: String = OaidInitializer::class.java.simpleName

    fun initOaid(context: Context) {
        LoggerFacade.logDebug(TAG, "initOaid :: running")
        try {
            // Initialization runs before the listener is registered, and its completion callback
            // is empty, so all of the work happens in the listener below.
            DeviceUtil.initialize(context) { }
            DeviceUtil.registerDeviceIdListener(object : IdListener {
                override fun onResult(
                    isSuccess: Boolean,
                    message: String,
                    oaidResult: OaidResult?
                ) {
                    TaskRunner.run {
                        // This task is scheduled on every result, valid or not, and APM startup
                        // waits one second inside the TaskRunner task.
                        Thread.sleep(1000)
                        ApmServiceInitializer.initAfterPrivacy(context)
                    }

                    if (DeviceUtil.isValidOaid(oaidResult?.getOaid())) {
                        LoggerFacade.logInfo(
                            TAG,
                            "initOaid :: oaid is ok, oaid=${oaidResult?.getOaid()}"
                        )
                        KeyValueStore.getInstance().put("oaid", oaidResult?.getOaid())

                        DeviceUtil.updateDeviceId()
                        NetworkUtils.refresh()
                        // The device id is read only after updateDeviceId and NetworkUtils.refresh
                        // have run, and this value, not the raw OAID, goes to analytics and APM.
                        val oaid = DeviceUtil.getDeviceId(context)
                        Analytics.setDeviceId(oaid)
                        ApmServiceInitializer.initDeviceId(context, oaid)
                    }
                    Analytics.getTracker().track("/common/oaid/init") {
                        var oaid2 = ""
                        try {
                            // A null OAID is encoded as the empty string, and an encoding failure
                            // leaves oaid2 empty, so the event is sent either way.
                            oaid2 = Base64Encoder.encodeBase64(oaidResult?.getOaid() ?: "")
                        } catch (e : Exception) {}
                        put("status", isSuccess.toString())
                        put("oaid", oaid2)
                    }
                }
            })
        } catch (throwable: Throwable) {
            LoggerFacade.logError(TAG, "initOaid:: ${throwable.message}")
        }
    }
}
