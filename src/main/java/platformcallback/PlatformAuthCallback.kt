package platformcallback

import platformauth.PlatformAuthBean

/** Hears a platform sign-in's credential or failure. */
interface PlatformAuthCallback {
    fun onPlatformAuthSuccess(authBean: PlatformAuthBean)
    fun onPlatformAuthFailed(e: Throwable)
}
