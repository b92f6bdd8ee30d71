/*
 * Rebuilds the headers of every outgoing request before passing it down the chain. Caller headers
 * whose names start with "RcSign:" are removed and used only as input to RequestSigner, and the
 * result is sent as a single RcSign header. Fixed headers come from the shared request config,
 * along with a fresh nonce and timestamp, and config extra headers are applied last. The device id
 * and device name are cached in the instance, while config values are re-read on each request.
 */
package app.network

import android.os.SystemClock
import com.obrovan.base.util.utils.DeviceUtil
import network.auth.HeaderParamSource
import support.RequestSigner
import support.UrlEnvironment
import network.core.NetworkManager
import network.core.logger
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import app.text.StringUtils
import java.util.UUID

/**
 * 全局请求头拦截（国际版本）
 */
class CommonHeaderInterceptor(private val apiService: HeaderParamSource) : Interceptor {

    private val tag = CommonHeaderInterceptor::class.java.simpleName
    private var deviceId: String? = null
    private var userAgent: String? = null

    /**
     * Computed on first use and kept for the interceptor's lifetime; if no app context exists at
     * that moment it stays empty.
     */
    private val deviceName by lazy {
        NetworkManager.getAppContext()?.let { DeviceUtil.r(it) } ?: ""
    }

    /**
     * A getter, not a stored value: each access re-reads the shared config, so config changes
     * reach the next request.
     */
    private val commonConfig get() = apiService.config.request.common

    private fun buildDeviceInfo(): String {
        return NetworkManager.getAppContext()?.let { "${DeviceUtil.m(it)}-${DeviceUtil.f(it)}" } ?: ""
    }

    /**
     * Blank counts as absent, so an empty caller header is replaced while a non-blank one is kept.
     */
    private fun Headers.Builder.setHeaderIfAbsent(name: String, value: String) {
        if (get(name).isNullOrBlank()) {
            set(name, value)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = SystemClock.elapsedRealtime()
        val originalRequest = chain.request()
        if (NetworkManager.config.isDebug) {
            logger.logVerbose(tag, "intercept :: api call = ${originalRequest.url.encodedPath}")
        }

        // Rebuilt on every request rather than cached like deviceId.
        userAgent = "Cynovo-Android-${DeviceUtil.s(NetworkManager.getAppContext())}"

        // Re-read from config on each request until a non-empty value appears; after that the
        // cached value is reused even if the config changes.
        if (StringUtils.isEmptyValue(deviceId)) {
            deviceId = commonConfig.deviceId?.let { StringUtils.filterPrintable(it) }
        }

        // A random UUID without its four dashes: 32 hex characters per request.
        val noncestr = UUID.randomUUID().toString().replace("-", "")
        val timestamp = System.currentTimeMillis()

        val requestHeader = HashMap<String, String?>()
        val builder = originalRequest.headers.newBuilder()
        // RcSign:-prefixed headers never leave the device. For example, a header RcSign:orderId
        // with value 42 is removed and becomes requestHeader[orderId] = 42.
        originalRequest.headers.names().forEach {
            if (it.startsWith("RcSign:")) {
                builder.removeAll(it)
                requestHeader[it.substringAfter("RcSign:")] = originalRequest.header(it)
            }
        }

        // Without both a non-blank key and secret the request still goes out, with an empty RcSign
        // header.
        val signStr = if (commonConfig.signConfig.key.isNotBlank() && commonConfig.signConfig.secret.isNotBlank()) {
            RequestSigner.sign(requestHeader, commonConfig.signConfig.key, commonConfig.signConfig.secret)
        } else {
            ""
        }

        if (NetworkManager.config.isDebug) {
            logger.logVerbose(
                tag,
                "intercept(visible=${commonConfig.isVisible}) :: api call = ${originalRequest.url.encodedPath}, signStr = $signStr"
            )
        }

        builder.set("Apikey", commonConfig.apiKey ?: "")
        builder.set("Codetag", commonConfig.codeTag ?: "")
        commonConfig.channel?.let { if (it.isNotBlank()) builder.set("Channel", it) }

        // Both checks test the caller's original headers, so if Authorization was supplied,
        // neither Memberid nor the configured authorization is added.
        if (!originalRequest.headers.names().contains("Authorization")) {
            builder.set("Memberid", commonConfig.memberId ?: "")
        }

        if (!originalRequest.headers.names().contains("Authorization")) {
            builder.setHeaderIfAbsent("Authorization", apiService.authorization)
        }

        builder.set("Deviceid", deviceId ?: "")
        builder.set("user-agent", userAgent ?: "")
        builder.setHeaderIfAbsent("Language", buildDeviceInfo())

        builder.set("timezone", deviceName)
        builder.set("Timestamp", "$timestamp")
        builder.set("RcSign", signStr)
        builder.set("environment", UrlEnvironment.resolve(originalRequest.url.host))
        builder.set("mas", if (commonConfig.isVisible) "1" else "0")
        builder.set("Noncestr", noncestr)

        // Applied after the fixed headers, so an extra header with the same name overrides them;
        // entries with a blank name or value are skipped.
        commonConfig.extraHeaders.forEach { (k, v) ->
            if (k.isNotBlank() && v != null && v.isNotBlank()) {
                builder.set(StringUtils.filterPrintable(k), StringUtils.filterPrintable(v))
            }
        }

        val requestHeaders = builder.build()
        // Method and body are carried over unchanged; only the headers differ.
        val request = originalRequest.newBuilder()
            .headers(requestHeaders)
            .method(originalRequest.method, originalRequest.body)
            .build()

        // Measures only header building, since it is taken before proceed.
        val cost = SystemClock.elapsedRealtime() - startTime
        if (NetworkManager.config.isDebug) {
            logger.logVerbose(tag, "intercept :: inspect : url = ${request.url.encodedPath}, cost = $cost")
        }
        return chain.proceed(request)
    }
}
