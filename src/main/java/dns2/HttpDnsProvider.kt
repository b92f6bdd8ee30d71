/*
 * Configures the shared HttpDnsClient when a provider is built, then gives OkHttp the singleton
 * resolver wired to the given callback.
 */
package dns2

import android.content.Context
import app.callback.ResultCallback
import dns.DnsProvider
import httpdns.HttpDnsClient
import okhttp3.Dns

class HttpDnsProvider(
    private val context: Context,
    private val accountID: String,
    private val accountKeyID: String,
    private val accessKeySecret: String,
    private val dnsList: Array<String>,
    private val callback: ResultCallback?
) : DnsProvider {
    init {
        // Setup runs in the constructor, before createDns can be called on this instance. HTTPS
        // verification is on and connection reuse is off.
        HttpDnsClient.init(context, accountID, accountKeyID, accessKeySecret); //初始化
        HttpDnsClient.setHttpsVerifyEnabled(true);
        HttpDnsClient.setScheme("https");
        HttpDnsClient.setDnsServers(dnsList);
        HttpDnsClient.getInstance().setDefaultIps("1", dnsList);
        HttpDnsClient.setConnectionReuseEnabled(false);
    }

    /**
     * Returns the shared resolver and replaces its callback, so the last provider to call this
     * decides where lookup events go.
     */
    override fun createDns(): Dns? {
        return HttpDnsResolver.getInstance3()?.apply {
            setCallback(callback)
        }
    }
}
