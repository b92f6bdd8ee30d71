package authcallback

import authresult.AuthResult
import com.ixradex.feature.login.base.base.AuthBean

/**
 * Receives a login entry's result: the entry's code (1 Google or Facebook, 2 email, 3 phone) and the signed-in
 * account, or its error. A platform SDK's own step reports its credential (onSuccess) or failure
 * (onFailure) through the same callback.
 */
interface AuthCallback {
    fun onResult(code: Int, bean: AuthBean)

    fun onError(code: Int, e: Throwable?) = Unit

    fun onSuccess(result: AuthResult) = Unit

    fun onFailure(e: Throwable) = Unit

    /** A platform auth's answer: the signed-in account (none when the server sent no data). */
    fun onSuccess(code: Int, bean: AuthBean?) {
        bean?.let { onResult(code, it) }
    }

    fun onFailure(code: Int, e: Throwable) = onError(code, e)
}
