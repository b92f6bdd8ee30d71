/*
 * Resolves the host of a URL and reports the outcome as a log line through onResult. An
 * invalid-URL failure is reported when NetworkDiagnostics.extractHost returns null. Success
 * reports the resolved addresses with the elapsed time, and a failure reports the error message.
 */
package com.telnolio.playlink.download

import kotlinx.coroutines.CoroutineScope
import java.net.InetAddress

/**
 * Asynchronously checks DNS resolution for a given host from a URL
 */
class DnsCheckCoroutine(
    private val scope: CoroutineScope,
    private val url: String,
    private val onResult: (String) -> Unit
) {
    suspend fun run() {
        val dnsHost = NetworkDiagnostics.extractHost(url)
        
        if (dnsHost == null) {
            onResult("[FAIL] [DNS] Invalid URL: $url")
            return
        }
        
        try {
            val dnsStart = System.currentTimeMillis()
            val inetAddresses = InetAddress.getAllByName(dnsHost)
            // The elapsed time is wall-clock milliseconds around the lookup. For example, a start
            // of 1000 and an end of 1042 give (42ms).
            val dnsDuration = System.currentTimeMillis() - dnsStart
            
            val dnsLog = "[SUCCESS] [DNS] $dnsHost -> ${inetAddresses.joinToString()} (${dnsDuration}ms)"
            onResult(dnsLog)
        } catch (e: Throwable) {
            val dnsLog = "[FAIL] [DNS] Failed to resolve $dnsHost: ${e.message}"
            onResult(dnsLog)
        }
    }
}
