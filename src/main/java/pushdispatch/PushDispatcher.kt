package pushdispatch

import com.obrovan.base.push.bean.PushData
import com.obrovan.base.push.constant.PushServiceType
import pushlistener.PushListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands what a push service receives (FcmReceiverService and the vendor receivers) on to the
 * registered listeners: each message, and each new token as the service's client id (source names
 * the receiver that reported it).
 */
object PushDispatcher {

    private val listeners = CopyOnWriteArrayList<PushListener>()

    fun addListener(listener: PushListener) {
        listeners.addIfAbsent(listener)
    }

    fun dispatchMessage(serviceType: PushServiceType, data: PushData?) {
        listeners.forEach { it.onReceivedPush(serviceType, data) }
    }

    fun updateToken(serviceType: PushServiceType, token: String, source: String) {
        listeners.forEach {
            it.onReceivedClientId(serviceType, token)
            it.onClientIdReceived(serviceType, token)
        }
    }
}
