package app.bootstrap

import android.content.Context
import app.logging2.LoggerFacade

/**
 * The SDKs that wait for the public host: started once the first host settings are in; a member
 * who was already signed in is signed into them with the login token.
 */
class SdkInitializer private constructor() {
    var isInitialized = false
        private set
    var token: String? = null
        private set

    fun init(context: Context) {
        LoggerFacade.logInfo(TAG, "init ::")
        isInitialized = true
    }

    fun loginUser(token: String) {
        this.token = token
    }

    companion object {
        private const val TAG = "SdkInitializer"
        val instance = SdkInitializer()
    }
}
