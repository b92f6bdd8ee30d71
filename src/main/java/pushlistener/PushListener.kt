package pushlistener

import com.obrovan.base.push.bean.PushData
import com.obrovan.base.push.constant.PushServiceType

/**
 * Told what the push services deliver: messages, client ids (tokens) and vendor login/logout.
 * Each method does nothing by default, so a listener overrides only what it needs.
 */
interface PushListener {
    fun onReceivedPush(serviceType: PushServiceType, data: PushData?) {}

    fun onReceivedClientId(serviceType: PushServiceType, clientId: String?) {}

    fun onClientIdReceived(serviceType: PushServiceType, clientId: String) {}

    fun onLogin(serviceList: List<PushServiceType>) {}

    fun onLogout(serviceList: List<PushServiceType>) {}
}
