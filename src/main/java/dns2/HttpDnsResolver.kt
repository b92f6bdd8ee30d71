/*
 * Resolves hostnames for OkHttp through HttpDnsClient, trying its cache first and then a server
 * query. It falls back to the system resolver when that yields nothing or DnsManager is not yet
 * initialized. Each lookup reports the host, addresses, elapsed milliseconds, source ("ali" or
 * "system") and a reason string to the optional callback. getInstance3 hands out one shared
 * instance, and setCallback swaps the listener on it.
 */
package dns2

import android.os.SystemClock
import android.util.Log
import app.callback.ResultCallback
import dns.DnsManager
import httpdns.HttpDnsClient
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * 阿里httpdns实现
 */
class HttpDnsResolver : Dns {
    private var callback: ResultCallback? = null

    /**
     * The hashCode suffix lets log lines from different resolver instances be told apart.
     */
    private val tag: String = HttpDnsResolver::class.java.simpleName + "-" + hashCode()
    private val httpDns = HttpDnsClient.getInstance()

    fun setCallback(callback: ResultCallback?) {
        this.callback = callback
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        val aliResolveStart = SystemClock.elapsedRealtime()
        val aliResolveTo = mutableListOf<InetAddress>()
        // initState takes the value of the last expression in whichever branch runs. It only
        // matters on the fallback path, where it becomes the reported reason.
        val initState = if (DnsManager.initialized.get()) {
            try {
                // Cached addresses are used first. A null or empty array triggers a server resolve
                // for the same host.
                var inetAddressList: Array<String>? = httpDns.getCachedIps(hostname, true)
                if (inetAddressList != null && inetAddressList.isNotEmpty()) {
                    "lookup :: [$hostname] use cached dns"
                } else {
                    "lookup :: [$hostname] no cache, retrieve dns from server"
                    inetAddressList = httpDns.resolveIps(
                        hostname
                    )
                }
                // Each returned string is turned into an InetAddress. Any exception thrown here is
                // caught below and yields a reason starting with "resolve with exception".
                inetAddressList?.forEach { ip ->
                    aliResolveTo.add(InetAddress.getByName(ip))
                }
                if (aliResolveTo.isNotEmpty()) {
                    "success"
                } else {
                    "resolve failed"
                }
            } catch (e: Exception) {
                Log.e(tag, "lookup :: [$hostname] resolve exception, fallback to system", e)
                "resolve with exception ${e.message}"
            }
        } else {
            "not initialized yet"
        }
        // When any address was gathered, the method returns it directly with source "ali" and an
        // empty reason. The elapsed time includes the cache or server step.
        if (aliResolveTo.isNotEmpty()) {
            "lookup :: [$hostname] resolve success by ali, ip = ${aliResolveTo.joinToString {
                "${it.hostName}/${it.hostAddress}"
            }}"
            val time = SystemClock.elapsedRealtime() - aliResolveStart
            callback?.onEvent(hostname, aliResolveTo.mapNotNull { it.hostAddress }, time,"ali", "")
            return aliResolveTo
        } else {
            "lookup :: [$hostname] ali resolve result = $initState, fallback to system"
            // fallback to okhttp
            try {
                // The system resolver throws UnknownHostException when it finds nothing, which
                // lands in the catch below.
                val inetAddressList = Dns.SYSTEM.lookup(hostname)
                // Spaces in the reason become underscores, e.g. "not initialized yet" is reported
                // as "not_initialized_yet".
                callback?.onEvent(hostname,inetAddressList.mapNotNull { it.hostAddress }, SystemClock.elapsedRealtime() - aliResolveStart,"system",initState.replace(" ","_"))
                return inetAddressList
            } catch (e: Exception) {
                // On system failure the callback gets an empty list and a reason like
                // "exception_UnknownHostException/<message>". The exception is then rethrown to
                // OkHttp.
                callback?.onEvent(hostname,listOf(),SystemClock.elapsedRealtime() - aliResolveStart,"system","exception_${e::class.java.simpleName}/${e.message}")
                throw e
            }
        }
    }

    companion object {
        private var instance: HttpDnsResolver? = null
        private val lock = Object()

        /**
         * Double-checked creation under the lock. instance is only ever assigned a new resolver,
         * so once set it stays non-null.
         */
        fun getInstance3(): HttpDnsResolver? {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = HttpDnsResolver();
                    }
                }
            }
            return instance
        }
    }

}
