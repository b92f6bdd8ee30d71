package authcallback2

import com.ixradex.feature.login.base.base.AuthBean

/**
 * 认证回调
 */
interface AuthListener {

    /**
     * 授权回调
     */
    fun onAuth(bean: AuthBean)

}
