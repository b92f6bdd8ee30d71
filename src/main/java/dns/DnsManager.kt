/*
 * Keeps one process-wide DNS setup. configure holds the application weakly, merges the settings
 * into the stored config and, for the "ali" type, builds an HttpDnsProvider before it sets
 * initialized. The dns property then asks that provider for an okhttp3 Dns, and returns null for
 * any other type or before configuration.
 */
package dns

import android.app.Application
import android.content.Context
import dns2.HttpDnsProvider
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Dns

internal object DnsManager {
    private val TAG = DnsManager::class.java.simpleName

    private var appRef: WeakReference<Application>? = null
    private var dnsProvider: DnsProvider? = null
    private var config: DnsConfig = DnsConfig()
    val initialized = AtomicBoolean(false)

    /**
     * Throws if configure has not stored an application, or if the application has been collected.
     */
    private val context: Context
        get() = requireNonNull(appRef?.get())

    val dns: Dns?
        get() {
            if (config.dnsType == "ali") {
                return dnsProvider?.createDns()
            }
            return null
        }

    private fun configure(app: Application, config: DnsConfig) {
        this.appRef = WeakReference(app)
        this.config = config

        if (config.dnsType == "ali") {
            dnsProvider = HttpDnsProvider(
                context,
                config.accountID,
                config.accessKeyID,
                config.accessKeySecret,
                config.dnsList,
                config.callBack
            )
        }

        // 标记初始化成功
        initialized.set(true)
    }

    private fun <T> requireNonNull(obj: T?): T {
        return obj ?: throw RuntimeException("${TAG} has not initialized")
    }

    fun configure(app: Application, init: DnsConfig.() -> Unit) {
        // The init block changes the existing config object in place, so values from an earlier
        // call stay unless they are overwritten.
        configure(app, config.also(init));
    }
}
