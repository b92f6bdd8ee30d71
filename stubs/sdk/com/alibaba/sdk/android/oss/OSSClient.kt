// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk, not served by the
// registry). asyncPutObject uploads the file for real: an HTTP PUT of its bytes to the configured
// endpoint with OkHttp, signed with the STS credentials in OSS's header scheme (HMAC-SHA1 of the
// verb, content type, date, x-oss-* headers and resource). The bucket goes in the host name
// (https://bucket.endpoint/key), or in the path for an endpoint on this machine (a local server,
// reached over plain HTTP).
// Progress is reported as the body is written; I/O failures are retried maxErrorRetry times.
package com.alibaba.sdk.android.oss

import android.content.Context
import android.util.Base64
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * This stub ignores the context and asyncPutObject returns nothing, unlike the OSS SDK, where it
 * returns an OSSAsyncTask that can cancel the upload or wait for its result.
 */
class OSSClient(
    context: Context,
    private val endpoint: String,
    private val credentialProvider: OSSStsTokenCredentialProvider,
    private val conf: ClientConfiguration = ClientConfiguration()
) {
    private val http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(conf.connectionTimeout.toLong(), TimeUnit.MILLISECONDS)
        .readTimeout(conf.socketTimeout.toLong(), TimeUnit.MILLISECONDS)
        .writeTimeout(conf.socketTimeout.toLong(), TimeUnit.MILLISECONDS)
        .dispatcher(Dispatcher().apply { maxRequests = conf.maxConcurrentRequest; maxRequestsPerHost = conf.maxConcurrentRequest })
        .build()

    fun asyncPutObject(request: PutObjectRequest, callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>) {
        val file = File(request.uploadFilePath)
        if (!file.isFile) {
            callback.onFailure(request, ClientException("File does not exist: ${request.uploadFilePath}"), null)
            return
        }
        val httpRequest = try {
            buildRequest(request, file)
        } catch (e: IllegalArgumentException) {
            callback.onFailure(request, ClientException(e.message, e), null)
            return
        }
        enqueue(httpRequest, request, callback, conf.maxErrorRetry)
    }

    private fun enqueue(
        httpRequest: Request,
        request: PutObjectRequest,
        callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>,
        retriesLeft: Int
    ) {
        http.newCall(httpRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (retriesLeft > 0) enqueue(httpRequest, request, callback, retriesLeft - 1)
                else callback.onFailure(request, ClientException(e.message, e), null)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body?.string() ?: ""
                    val requestId = it.header("x-oss-request-id")
                    if (it.isSuccessful) {
                        callback.onSuccess(request, PutObjectResult(it.code, it.header("ETag")?.trim('"'), requestId, body.ifEmpty { null }))
                    } else {
                        callback.onFailure(request, null, ServiceException(
                            statusCode = it.code,
                            message = xmlField(body, "Message") ?: it.message,
                            errorCode = xmlField(body, "Code"),
                            requestId = xmlField(body, "RequestId") ?: requestId,
                            hostId = xmlField(body, "HostId"),
                            rawMessage = body
                        ))
                    }
                }
            }
        })
    }

    private fun buildRequest(request: PutObjectRequest, file: File): Request {
        val base = if (endpoint.contains("://")) endpoint else "https://$endpoint"
        val host = base.substringAfter("://").trimEnd('/')
        val hostName = host.substringBefore(':').substringBefore('/')
        val local = hostName == "localhost" || hostName.matches(Regex("""\d+\.\d+\.\d+\.\d+"""))
        // A server on this machine speaks plain HTTP, whatever scheme the app put on the endpoint.
        val scheme = if (local) "http" else base.substringBefore("://")
        val key = request.objectKey
        val url = if (local) "$scheme://$host/${request.bucketName}/$key"
        else "$scheme://${request.bucketName}.$host/$key"

        val contentType = CONTENT_TYPES[file.extension.lowercase(Locale.ROOT)] ?: "application/octet-stream"
        val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date())

        val ossHeaders = sortedMapOf<String, String>()
        request.metadata?.headers?.forEach { (k, v) ->
            if (k.lowercase(Locale.ROOT).startsWith("x-oss-")) ossHeaders[k.lowercase(Locale.ROOT)] = v
        }
        if (credentialProvider.securityToken.isNotEmpty()) ossHeaders["x-oss-security-token"] = credentialProvider.securityToken

        val toSign = buildString {
            append("PUT\n\n").append(contentType).append('\n').append(date).append('\n')
            ossHeaders.forEach { (k, v) -> append(k).append(':').append(v).append('\n') }
            append('/').append(request.bucketName).append('/').append(key)
        }
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(credentialProvider.secretKeyId.toByteArray(), "HmacSHA1"))
        val signature = Base64.encodeToString(mac.doFinal(toSign.toByteArray()), Base64.NO_WRAP)

        val builder = Request.Builder().url(url)
            .header("Date", date)
            .header("Authorization", "OSS ${credentialProvider.accessKeyId}:$signature")
        request.metadata?.headers?.forEach { (k, v) -> builder.header(k, v) }
        ossHeaders.forEach { (k, v) -> builder.header(k, v) }
        return builder.put(ProgressBody(file, contentType.toMediaType(), request)).build()
    }

    /** The file as a request body that reports each chunk written to the progress listener. */
    private class ProgressBody(
        private val file: File,
        private val type: MediaType,
        private val request: PutObjectRequest
    ) : RequestBody() {
        override fun contentType() = type
        override fun contentLength() = file.length()

        override fun writeTo(sink: BufferedSink) {
            val total = file.length()
            var sent = 0L
            file.source().use { source ->
                val buffer = okio.Buffer()
                while (true) {
                    val read = source.read(buffer, 64 * 1024L)
                    if (read == -1L) break
                    sink.write(buffer, read)
                    sent += read
                    request.progressCallback?.onProgress(request, sent, total)
                }
            }
        }
    }

    private companion object {
        val CONTENT_TYPES = mapOf(
            "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
            "webp" to "image/webp", "mp4" to "video/mp4", "mp3" to "audio/mpeg", "aac" to "audio/aac",
            "m4a" to "audio/mp4", "json" to "application/json", "txt" to "text/plain", "zip" to "application/zip"
        )

        fun xmlField(xml: String, tag: String): String? =
            Regex("<$tag>(.*?)</$tag>", RegexOption.DOT_MATCHES_ALL).find(xml)?.groupValues?.get(1)
    }
}
