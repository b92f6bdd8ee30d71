/*
 * Holds one process-wide request-signing SDK. initialize builds an instance, runs the caller's
 * block on it and stores it for getSdk. The block sets the enabled flag and fills the settings,
 * signing config and akey listeners, and init then records whether the SDK counts as initialised.
 */
package risk

import android.app.Application
import app.signing.SigningConfig
import risksign.AkeyListener

/**
 * The request-signing SDK: configured once at start, then initialised in the main process.
 */
class RiskSignSdk private constructor() {

    /** Switches of the signing SDK. */
    class SdkSettings {
        private var signEnabled = false
        private var debugEnabled = false
        private var logEnabled = false
        private var secret = ""

        fun setSignEnabled(enabled: Boolean) { signEnabled = enabled }
        fun setDebugEnabled(enabled: Boolean) { debugEnabled = enabled }
        fun setLogEnabled(enabled: Boolean) { logEnabled = enabled }
        fun setSecret(secret: String) { this.secret = secret }
    }

    private var enabled = false
    private val settings = SdkSettings()
    private val config = SigningConfig()
    private val akeyListeners = mutableListOf<AkeyListener>()
    @Volatile
    private var initialized = false

    fun setEnabled(enabled: Boolean) { this.enabled = enabled }

    fun sdkSettings(): SdkSettings = settings

    fun signConfig(): SigningConfig = config

    fun registerAkeyListener(listener: AkeyListener) {
        akeyListeners.add(listener)
    }

    fun init(app: Application) {
        // True only when setEnabled(true) ran before this call.
        initialized = enabled
    }

    companion object {
        @Volatile
        private var sdk: RiskSignSdk? = null

        fun initialize(app: Application, block: RiskSignSdk.() -> Unit) {
            // The block runs before the assignment, so getSdk returns the previous instance, or
            // null, until the block finishes; each call replaces the stored instance.
            sdk = RiskSignSdk().apply(block)
        }

        /** Null until initialize has run. */
        fun getSdk(): RiskSignSdk? = sdk
    }
}
