package app.paypal2

import android.content.Context
import android.provider.Settings
import app.logging2.Logger
import app.logging2.LoggerFacade
import rC.a_2
import rC.c_2
import rC.d_2
import rC.e_2
import java.util.UUID

/**
 * Sets up the PayPal Magnes SDK and provides its client metadata id.
 */
object MagnesHelper {
    /**
     * Log tag shared with the other PayPal code in this module.
     */
    private val logger: Logger = LoggerFacade.createLogger("core:tallalin:paypal")

    /**
     * Set only after the SDK accepts the config, so a failed setUp leaves this false and the next
     * call retries.
     */
    private var initialized = false
    /**
     * Last environment passed to setUp; false selects LIVE, so an implicit setup before any
     * explicit one goes to LIVE.
     */
    private var sandbox = false

    /**
     * Get client metadata ID from the Magnes SDK.
     *
     * Sets the SDK up with the last used environment if it isn't initialized yet.
     * Returns empty string if collecting the metadata fails.
     */
    fun getClientMetadataId(context: Context): String {
        // A retry here that fails again is only logged. Collection is still attempted below, and
        // any exception becomes "".
        if (!initialized) {
            logger.logWarn("MagnesHelper", "getClientMetadataId: SDK not initialized, setting up with defaults")
            setUp(context, sandbox)
        }
        // Any exception yields "" rather than throwing, so callers must treat an empty id as "no
        // metadata".
        return try {
            val safeContext = context.applicationContext
            val metadata = c_2.h().f(safeContext)
            val id = metadata.b()
            val deviceInfo = metadata.a()
            logger.logInfo("MagnesHelper", "getClientMetadataId: success, id=$id")
            logger.logInfo("MagnesHelper", "getClientMetadataId: deviceInfo=$deviceInfo")
            id
        } catch (e: Exception) {
            logger.logError("MagnesHelper", "getClientMetadataId failed: ${e.message}")
            ""
        }
    }

    // Stable id derived from ANDROID_ID, or a random one if it is unavailable
    private fun deriveAppGuid(context: Context): String {
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // The same ANDROID_ID always gives the same name-based UUID. The random fallback changes
        // on every setUp, so it is stable only within one process.
        return if (androidId.isNullOrEmpty()) UUID.randomUUID().toString()
        else UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
    }

    fun setUp(context: Context, sandbox: Boolean) {
        // The first successful setUp wins; later calls with another sandbox flag are ignored.
        if (initialized) return
        // Stored even if setup fails below, so an implicit retry uses this environment.
        this.sandbox = sandbox
        try {
            val safeContext = context.applicationContext
            val env = if (sandbox) a_2.SANDBOX else a_2.LIVE
            val appGuid = deriveAppGuid(safeContext)
            logger.logError("MagnesHelper", "setUp: appGuid=$appGuid")
            val config = d_2.a_2(safeContext)
                .o(e_2.PAYPAL)
                .n(env)
                .m(appGuid)
                .l(false)
                .k()
            c_2.h().i(config)
            initialized = true
            logger.logInfo("MagnesHelper", "setUp: success, env=${if (sandbox) "SANDBOX" else "LIVE"}")
        } catch (e: Exception) {
            logger.logError("MagnesHelper", "setUp failed: ${e.message}")
        }
    }
}
