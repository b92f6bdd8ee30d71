package push

import android.content.Context
import listener2.TextCallback

/**
 * The push client of the signed-in member: started at login with the member's id; the push token
 * it is given goes to the token listener. Released at logout.
 */
object PushClient {
    var uid: String = ""
        private set
    private var tokenListener: TextCallback? = null
    var token: String? = null
        private set

    fun init(context: Context) {}

    fun setUid(uid: String) {
        this.uid = uid
    }

    fun setTokenListener(listener: TextCallback) {
        tokenListener = listener
        token?.let { listener.onResult(it) }
    }

    /** A new push token for this device. */
    fun onNewToken(token: String?) {
        this.token = token
        tokenListener?.onResult(token)
    }

    fun release() {
        uid = ""
        tokenListener = null
    }
}
