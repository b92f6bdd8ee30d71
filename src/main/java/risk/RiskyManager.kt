package risk

import android.app.Application
import app.device.risk.DeviceConfig
import app.device.risk.RiskyService
import java.util.ServiceLoader

/**
 * Holds the device-risk service: the implementation is found by ServiceLoader and configured
 * with the device config set at start.
 */
object RiskyManager {

    /** Collects the device config during initialize. */
    class Builder {
        private val deviceConfig = DeviceConfig()
        fun deviceConfig(): DeviceConfig = deviceConfig
    }

    @Volatile
    private var service: RiskyService? = null

    fun initialize(app: Application, block: Builder.() -> Unit) {
        val config = Builder().apply(block).deviceConfig()
        service = ServiceLoader.load(RiskyService::class.java).firstOrNull()?.also {
            it.configure(app, config)
        }
    }

    /** Null when no device-risk service is installed. */
    fun getService(): RiskyService? = service
}
