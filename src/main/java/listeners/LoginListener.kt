package listeners

import results.LoginResult

/** Hears the Facebook sign-in's outcome. */
interface LoginListener {
    fun onSuccess(result: LoginResult)
    fun onError(e: Throwable?)
}
