/*
 * Forwards each auth result to an optional AuthCallback with code 2; a null callback drops it.
 */
package authcallback

import com.ixradex.feature.login.base.base.AuthBean

class AuthResultListenerAdapter(@JvmField val callback: AuthCallback?) : AuthResultListener {
    override fun onAuthResult(result:AuthBean) {
       callback?.onResult(2,result)
    }
}
