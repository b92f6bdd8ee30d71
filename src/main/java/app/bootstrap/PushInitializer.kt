/*
 * Sets up push delivery for a signed-in user and turns push SDK callbacks into analytics events.
 * initialize clears PushManager's push state, registers the one PushEventListener instance held in
 * pushListener, starts the SDK with five vendors enabled, and only then binds the uid.
 * PushEventListener reports client-id, login and logout callbacks to the tracker.
 */
package app.bootstrap

import analytics.Analytics
import android.content.Context
import app.logging2.LoggerFacade
import app.push.PushManager
import com.obrovan.base.push.constant.PushServiceType
import utils.LifecycleUtils
import pushlistener.PushListener
import pushsdk.PushSdk

object PushInitializer {

    private val TAG = javaClass.simpleName
    private val pushListener = PushEventListener()

    fun initialize(context: Context, uid: String) {
        LoggerFacade.logDebug(TAG, "initialize :: process = ${LifecycleUtils.getProcessName()}")
        PushManager.resetPushState()
        PushSdk.addPushListener(pushListener)
        PushSdk.initialize(context) {
            enableFirstVendor(true)
            enableSecondVendor(true)
            enableThirdVendor(true)
            enableFourthVendor(true)
            enableFifthVendor(true)
        }
        PushSdk.bindUser(uid)
    }

    class PushEventListener : PushListener {
        override fun onClientIdReceived(serviceType: PushServiceType, clientId: String) {
            // Each vendor is reported by its enum constant name, and the received client id is
            // sent as is.
            Analytics.getTracker().track("/base/push/vendor/received_cid") {
                this["vendor"] = serviceType.name
                this["cid"] = clientId
            }
        }

        override fun onLogout(serviceList: List<PushServiceType>) {
            // The interface's own onLogout runs before the event is tracked.
            super.onLogout(serviceList)
            Analytics.getTracker().track("/base/push/logout") {
                // joinToString uses its default ", " separator, so two services give "A, B", and
                // an empty list gives an empty string.
                this["vendors"] = serviceList.joinToString { item -> item.name }
            }
        }

        override fun onLogin(serviceList: List<PushServiceType>) {
            super.onLogin(serviceList)
            Analytics.getTracker().track("/base/push/login") {
                this["vendors"] = serviceList.joinToString { item -> item.name }
            }
        }
    }
}
