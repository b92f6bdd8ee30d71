/*
 * Runs a staged connectivity check against one URL and returns what it found as multi-line text.
 * getReport moves to the IO dispatcher and builds one line sink. The sink appends each line to a
 * StringBuilder and mirrors it to the SDK debug log. That sink is passed in turn to the
 * environment survey, the DNS lookup, the TLS handshake and, only when the handshake step returns
 * true, a capped download. Problems inside the stages are written as tagged [WARN] or [FAIL]
 * lines. The only state kept across calls is the OkHttp client.
 */
package com.telnolio.playlink.download

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.telnolio.playlink.core.PlayLinkSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Network diagnostics utility for debugging download failures.
 */
object NetworkDiagnostics {

    /**
     * Shared by every download test: a connect attempt gives up after 15 s, and a read gives up
     * after 30 s with no data.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Returns null when URI parsing throws, or when the string has no authority part, such as a
     * relative path. The TLS and DNS stages stop with a WARN line on null.
     */
    internal fun extractHost(url: String): String? = try {
        URI(url).host
    } catch (e: Exception) {
        null
    }

    /**
     * Uses the default locale, so 250.0 may print as 250,0 on some devices.
     */
    private fun formatDecimal(value: Double): String = "%.1f".format(value)

    /**
     * Suspending report builder: creates, accumulates, logs, and returns a single multi-line string.
     */
    suspend fun getReport(testUrl: String): String = withContext(Dispatchers.IO) {
        val report = StringBuilder()
        // Every stage writes through this sink, so its lines reach both the returned report and
        // the debug log.
        val logLine: (String) -> Unit = { line ->
            report.appendLine(line)
            PlayLinkSDK.instance.logger.debug("NetworkDiagnostics", line)
        }

        // The start and end markers go to the info log only and are not part of the returned
        // string.
        PlayLinkSDK.instance.logger.info("=== Network Diagnostics Start ===")

        // Collect network env info
        collectNetworkEnvInfo(PlayLinkSDK.instance.context, testUrl, logLine)

        // DNS Check
        withContext(Dispatchers.IO) {
            dnsCheckCoroutine(testUrl, logLine)
        }

        // TLS Handshake; the download test only runs when it passes
        val tlsOk = withContext(Dispatchers.IO) {
            // For non-HTTPS URLs this step returns true without connecting, so plain HTTP targets
            // still reach the download test.
            checkTlsHandshakeLambda(testUrl, logLine)
        }

        // Download Test
        if (tlsOk) {
            testPartialDownload(testUrl, logLine)
        }

        PlayLinkSDK.instance.logger.info("=== Network Diagnostics End ===")
        report.toString()
    }

    // ---------------------------
    // TLS Handshake
    // ---------------------------
    private fun checkTlsHandshakeLambda(url: String, logger: (String) -> Unit): Boolean {
        // Only HTTPS targets need a handshake
        if (!url.substringBefore("://").equals("https", ignoreCase = true)) {
            // Covers schemes such as http, and strings with no "://" at all, because
            // substringBefore then returns the whole string.
            return true
        }
        val host = extractHost(url) ?: run {
            logger("[WARN] [TLS] Cannot extract host")
            return false
        }
        var socket: SSLSocket? = null
        return try {
            val sslSocketFactory = SSLSocketFactory.getDefault() as SSLSocketFactory
            // createSocket already opens the TCP connection, so connect errors also land in the
            // catch below.
            socket = sslSocketFactory.createSocket(host, if (url.startsWith("https")) 443 else 80) as SSLSocket
            // Bounds each blocking read during the handshake to 15 s; it does not bound the
            // connect inside createSocket.
            socket.soTimeout = 15000 // 15 seconds

            // Forces the handshake here so that certificate or protocol errors surface now rather
            // than on first I/O.
            socket.startHandshake()
            val session = socket.session
            logger("[SUCCESS] [TLS] Handshake OK: ${session.protocol}, CipherSuite: ${session.cipherSuite}")
            true
        } catch (e: Exception) {
            logger("[FAIL] [TLS] Handshake failed: ${e.message}")
            false
        } finally {
            // Runs on both success and failure; runCatching keeps a close error from replacing the
            // result already returned.
            runCatching { socket?.close() }
        }
    }

    // ---------------------------
    // Partial Download Test
    // ---------------------------
    private suspend fun testPartialDownload(url: String, logger: (String) -> Unit): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Sends a plain GET with no Range header, so the server may send the whole body.
            // measureDownload stops reading at its cap, and use then closes the response.
            runCatching {
                val request = Request.Builder().url(url).build()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        val message = "[FAIL] [Download] HTTP ${response.code}"
                        logger.invoke(message)
                    } else {
                        downloadResponse(response, logger)
                    }
                }
            }.onFailure { e ->
                val prefix = "[FAIL] [Download]"
                // The else branch names the exception class, for example "SSLHandshakeException:
                // <message>".
                val message = when (e) {
                    is SocketTimeoutException -> "$prefix Timeout: ${e.message}"
                    is SocketException -> "$prefix Socket error: ${e.message}"
                    is UnknownHostException -> "$prefix Unknown host: ${e.message}"
                    else -> "$prefix ${e.javaClass.simpleName}: ${e.message}"
                }
                logger.invoke(message)
            }
        }

    private fun downloadResponse(response: Response, logger: (String) -> Unit) {
        response.measureDownload(logger)
    }

    private fun Response.measureDownload(logger: (String) -> Unit) {
        // A null body ends the test with one FAIL line and no rate.
        val body = this.body ?: run {
            logger("[FAIL] [Download] Empty body")
            return
        }
        body.byteStream().use { input ->
            val buffer = ByteArray(8 * 1024)
            var total = 0
            val start = System.currentTimeMillis()
            var read: Int
            // The cap is checked before each read is added, so the count can pass 500 KiB by less
            // than one 8 KiB buffer. For example, 507,904 bytes triggers one more read, which may
            // add up to 8,192.
            while (input.read(buffer).also { read = it } != -1 && total < 500 * 1024) {
                total += read
            }
            val elapsed = System.currentTimeMillis() - start
            // The rate is in KiB per second. For example, 512,000 bytes in 2,000 ms gives 512000 /
            // 2.0 / 1024 = 250.0. A zero elapsed time gives 0.0 instead of dividing by zero.
            val rate = if (elapsed > 0) total / (elapsed / 1000.0) / 1024 else 0.0
            val message = "[SUCCESS] [Download] $total bytes read (~${formatDecimal(rate)} KB/s)"
            logger(message)
        }
    }

    // ---------------------------
    // 網路環境收集（Wi-Fi / 行動網路 / Proxy）
    // ---------------------------
    @SuppressLint("MissingPermission")
    fun collectNetworkEnvInfo(context: Context, targetUrl: String, logger: (String) -> Unit) {
        // Any throw inside this block ends the survey with a single FAIL line, so lines after the
        // failing step are missing.
        runCatching {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

            // This legacy network info is used only for the Connected line.
            val networkInfo = connectivityManager?.activeNetworkInfo
            val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)

            // The first match wins, so a VPN carried over Wi-Fi reports "Wi-Fi" here; the VPN line
            // below reports it separately.
            val networkType = when {
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "Wi-Fi"
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "Cellular"
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "Ethernet"
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true -> "VPN"
                else -> "Unknown"
            }
            logger("Network Type: $networkType")
            logger("Connected: ${networkInfo?.isConnected == true}")
            logger("Metered: ${connectivityManager?.isActiveNetworkMetered == true}")
            logger("VPN: ${capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true}")

            // Wi-Fi details are read only when the manager exists and ACCESS_WIFI_STATE is
            // granted; otherwise the lines are skipped silently.
            if (wifiManager != null &&
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_WIFI_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val info = wifiManager.connectionInfo
                if (info != null) {
                    logger("Wi-Fi SSID: ${info.ssid}")
                    logger("Wi-Fi RSSI: ${info.rssi} dBm")
                    // calculateSignalLevel with 5 levels yields 0 to 4, so the best signal prints
                    // as 4/5.
                    logger("Wi-Fi Signal Level: ${WifiManager.calculateSignalLevel(info.rssi, 5)}/5")
                }
            }

            // Cellular type is logged only when READ_PHONE_STATE is granted.
            if (telephonyManager != null &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // Cellular type (coarse)
                @Suppress("DEPRECATION")
                val cellType = when (telephonyManager.networkType) {
                    TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                    // HSPA+ and HSPA both map to "3G"; other radio types such as UMTS fall to
                    // "Other".
                    TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_HSPA -> "3G"
                    TelephonyManager.NETWORK_TYPE_EDGE -> "2G"
                    else -> "Other"
                }
                logger("Cellular Type: $cellType")
            }

            // Proxy info
            val proxySelector = ProxySelector.getDefault()
            // A malformed targetUrl makes URI throw, which the outer runCatching turns into the
            // FAIL line. A null selector prints "None".
            val proxies: List<Proxy>? = proxySelector?.select(URI(targetUrl))
            val proxyInfo = proxies?.joinToString() ?: "None"
            logger("Proxy: $proxyInfo")
        }.onFailure { e ->
            logger("[FAIL] collectNetworkEnvInfo: ${e.message}")
        }
    }

    /**
     * Resolves through getIpAddress and logs the host with its joined address list in one line.
     */
    private fun dnsCheckCoroutine(url: String, logger: (String) -> Unit) {
        val host = extractHost(url) ?: run {
            logger("[WARN] [DNS] Cannot extract hostname")
            return
        }
        try {
            logger("[SUCCESS] [DNS] $host -> ${getIpAddress(host)}")
        } catch (_: UnknownHostException) {
            logger("[FAIL] [DNS] Failed to resolve $host")
        }
    }

    private fun getIpAddress(host: String): String {
        return try {
            // Lists every resolved address in the order the resolver returns them, for example
            // "addr1, addr2".
            java.net.InetAddress.getAllByName(host)
                .joinToString(separator = ", ") { it.hostAddress ?: it.toString() }
        } catch (e: java.net.UnknownHostException) {
            "DNS Error: ${e.message}"
        }
    }
}
