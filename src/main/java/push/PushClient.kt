package push

import android.content.Context
import com.obrovan.base.push.constant.PushServiceType
import listener2.TextCallback
import pushdispatch.PushDispatcher
import pushlistener.PushListener

/**
 * The push client of the signed-in member: started at login with the member's id, it hears the
 * push tokens the push services report (PushDispatcher) and hands each to the token listener.
 * Released at logout.
 */
object PushClient : PushListener {
    var uid: String = ""
        private set
    private var tokenListener: TextCallback? = null
    var token: String? = null
        private set

    fun init(context: Context) = PushDispatcher.addListener(this)

    fun setUid(uid: String) {
        this.uid = uid
    }

    /** The listener gets the token known so far at once, then each new one. */
    fun setTokenListener(listener: TextCallback) {
        tokenListener = listener
        token?.let { listener.onResult(it) }
    }

    override fun onClientIdReceived(serviceType: PushServiceType, clientId: String) {
        token = clientId
        tokenListener?.onResult(clientId)
    }

    fun release() {
        uid = ""
        tokenListener = null
    }
}
