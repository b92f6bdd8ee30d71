/*
 * Adapts AuthListener to an optional AuthCallback, forwarding each bean with result code 3.
 */
package authcallback2

import authcallback.AuthCallback
import com.ixradex.feature.login.base.base.AuthBean

class AuthListenerAdapter(val callback: AuthCallback?) : AuthListener {

    override fun onAuth(bean: AuthBean) {
        callback?.onResult(3, bean)
    }

}
