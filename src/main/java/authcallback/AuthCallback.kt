package authcallback

import com.ixradex.feature.login.base.base.AuthBean

/** Receives a login entry's result: the entry's code (2 email, 3 phone) and the signed-in account. */
interface AuthCallback {
    fun onResult(code: Int, bean: AuthBean)
}
