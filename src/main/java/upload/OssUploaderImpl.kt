/*
 * Uploads one local file to Alibaba Cloud OSS with the STS credentials carried in the OssRequest,
 * turning the SDK's asynchronous put into a suspending call. A new OSSClient is built for each
 * upload. Progress goes to the optional listener, and the completion callback resumes the
 * coroutine with either the object URL or a failure message. When a callback URL is set, OSS
 * callback headers are attached so that OSS notifies that server after storing the object, passing
 * serverParams as custom variables.
 */
package upload

import android.content.Context
import android.util.Base64
import app.oss.OssResult
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.obrovan.base.oss.model.OssRequest
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import oss.ProgressListener
import oss2.OssLogger
import org.json.JSONObject

class OssUploaderImpl : OssUploader {

    /**
     * The continuation is resumed only from UploadCompletedCallback, in either onSuccess or
     * onFailure.
     */
    override suspend fun upload(context: Context, file: File, request: OssRequest, listener: ProgressListener?): OssResult = suspendCancellableCoroutine { continuation ->
        // 1. 构建 STS 凭证
        val credentialProvider = OSSStsTokenCredentialProvider(
            request.accessKeyId,
            request.accessKeySecret,
            request.accessToken
        )

        // 2. 配置客户端参数
        val conf = ClientConfiguration().apply {
            // Both timeouts are in milliseconds: 60 * 1000 gives 60 seconds.
            connectionTimeout = 60 * 1000 // 连接超时
            socketTimeout = 60 * 1000     // Socket超时
            maxConcurrentRequest = 5      // 最大并发请求数
            // Allows the SDK up to two retries after a failed request.
            maxErrorRetry = 2             // 错误重试次数
        }

        // Using the application context keeps the client from holding a shorter-lived context.
        val oss = OSSClient(context.applicationContext, request.endpoint, credentialProvider, conf)
        // For example, remotePath "img/7" and remoteFileName "a.png" give the key "img/7/a.png".
        val remoteObjectKey = "${request.remotePath}/${request.remoteFileName}"
        
        // 3. 构建上传请求
        val put = PutObjectRequest(request.bucket, remoteObjectKey, file.absolutePath).apply {
            // 进度回调
            progressCallback = UploadProgressListener(remoteObjectKey, listener)
            
            // 处理阿里云OSS回调 (Callback)
            if (request.ossCallbackUrl.isNotEmpty()) {
                // Builds a template that OSS fills in itself. ${bucket} and ${object} are system
                // variables, and each serverParams key adds a reference to the custom variable
                // ${x:key}. For example, serverParams {"uid":"7"} yields
                // {"bucket":${bucket},"object":${object},"uid":${x:uid}}. Only the keys are used
                // here. ${'$'} emits a literal dollar sign inside the raw string.
                val callbackBody = buildString {
                    append("""{"bucket":${'$'}{bucket},"object":${'$'}{object}""")
                    request.serverParams.forEach { (key, _) ->
                        append(""","$key":${'$'}{x:$key}""")
                    }
                    append("}")
                }
                
                OssLogger.logInfo("callback url=${request.ossCallbackUrl}")
                OssLogger.logInfo("callback body=$callbackBody")
                
                // Describes the callback: target URL, body template, and JSON content type. OSS
                // reads this from the x-oss-callback header as Base64.
                val callbackParams = JSONObject().apply {
                    put("callbackUrl", request.ossCallbackUrl)
                    put("callbackBody", callbackBody)
                    put("callbackBodyType", "application/json")
                    put("callbackSNI", true)
                }
                
                // NO_WRAP keeps the Base64 on one line, since a line break cannot appear inside an
                // HTTP header value.
                val callbackUrlBase64 = Base64.encodeToString(
                    callbackParams.toString().toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                )
                
                // Existing metadata is reused so that headers already on the request are kept.
                val objectMetaData = this.metadata ?: ObjectMetadata()
                objectMetaData.setHeader("x-oss-callback", callbackUrlBase64)
                this.metadata = objectMetaData

                // The values are supplied separately, with each key prefixed "x:" to match the
                // ${x:key} references in the body. For example, {"uid":"7"} becomes {"x:uid":"7"}.
                if (request.serverParams.isNotEmpty()) {
                    val callbackParamsJson = request.serverParams
                        .mapKeys { "x:${it.key}" }
                        .let { JSONObject(it).toString() }
                    val callbackVarBase64 = Base64.encodeToString(
                        callbackParamsJson.toByteArray(Charsets.UTF_8),
                        Base64.NO_WRAP
                    )
                    // The metadata object is already assigned to the request, so adding the header
                    // here is enough.
                    objectMetaData.setHeader("x-oss-callback-var", callbackVarBase64)
                }
            }
        }

        // 4. 异步上传
        oss.asyncPutObject(put, UploadCompletedCallback(remoteObjectKey, this, request, continuation))
    }

    /**
     * 上传进度监听
     */
    private class UploadProgressListener(
        private val remoteObjectKey: String,
        private val listener: ProgressListener?
    ) : OSSProgressCallback<PutObjectRequest> {

        /**
         * Called by the SDK as bytes are sent. It logs the counts and forwards them to the
         * listener if there is one.
         */
        override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
            OssLogger.logDebug("uploading [$remoteObjectKey] $currentSize/$totalSize bytes")
            listener?.onProgress(currentSize, totalSize)
        }
    }

    /**
     * 上传完成回调
     */
    private class UploadCompletedCallback(
        private val remoteObjectKey: String,
        private val uploader: OssUploaderImpl,
        private val request: OssRequest,
        private val continuation: CancellableContinuation<OssResult>
    ) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

        /**
         * A client exception is checked first, so if both exceptions are present only its message
         * is reported. If neither is present, "unknown error" is used.
         */
        override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
            val errorMsg = when {
                clientExcepion != null -> "ClientException: ${clientExcepion.message}"
                serviceException != null -> "ServiceException: code=${serviceException.errorCode} reqId=${serviceException.requestId} msg=${serviceException.rawMessage}"
                else -> "unknown error"
            }
            OssLogger.logError("upload failed [$remoteObjectKey] $errorMsg")
            // Failures resume with a failure result rather than an exception, so the caller always
            // receives an OssResult.
            continuation.resume(OssResult.factory.failure(errorMsg))
        }

        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            OssLogger.logInfo("upload success [$remoteObjectKey] eTag=${result?.eTag} reqId=${result?.requestId}")
            // this.request is the OssRequest field, not the onSuccess parameter of the same name.
            // The URL comes from the request's endpoint, bucket and key, not from the SDK result.
            val objectUrl = uploader.buildObjectUrl(this.request.endpoint, this.request.bucket, remoteObjectKey)
            OssLogger.logInfo("upload url=$objectUrl")
            continuation.resume(OssResult.factory.success(objectUrl))
        }
    }

    /**
     * 构建上传后的 OSS 访问 URL
     */
    private fun buildObjectUrl(
        rawEndpoint: String,
        bucket: String,
        objectKey: String
    ): String {
        val endpoint = rawEndpoint.removePrefix("https://").removePrefix("http://")
        return "https://$bucket.${endpoint}/$objectKey"
    }
}
