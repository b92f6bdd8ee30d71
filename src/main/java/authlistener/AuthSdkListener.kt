package authlistener

import authmodel.AuthBean

/** Hears a platform sign-in SDK's outcome. */
interface AuthSdkListener {
    fun onSuccess(authBean: AuthBean)
    fun onError(e: Throwable?)
}
