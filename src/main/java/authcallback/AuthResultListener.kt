/*
 * Callback contract for receiving a login authorization result as an AuthBean.
 */
package authcallback

import com.ixradex.feature.login.base.base.AuthBean

interface AuthResultListener {
    fun onAuthResult(result:AuthBean)
}
