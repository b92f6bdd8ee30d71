/*
 * Uploads files to object storage: uploadFile validates the file data, fetches STS credentials for
 * its member id, builds an OssRequest with a normalized endpoint and passes it to uploadRequest.
 * uploadRequest checks the required request fields and then hands the upload to UploadDispatcher.
 * Each failure detected here is returned as an OssResult failure after being logged, instead of
 * being thrown.
 */
package oss

import android.content.Context
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.oss.OssFileData
import app.oss.OssResult
import com.obrovan.base.oss.model.OssRequest
import oss2.OssLogger
import upload.OssStsTokenProvider
import upload2.UploadDispatcher

/**
 * Oss 上传客户端
 * 使用 [UploadDispatcher] 调度上传模式
 * 通过 [OssStsTokenProvider] 获取STS信息
 * */
object OssClient {
    private val storage = OssStsTokenProvider()
    private val scope = CoroutineScope(SupervisorJob() + CoroutineName("MlOss") + Dispatchers.Default)
    /**
     * Only writes a log line; no client state is set up here.
     */
    fun logInit(debug: Boolean = false) {
        OssLogger.logInfo("MlOssClient initialized, debug=$debug")
    }

    suspend fun uploadFile(
        context: Context,
        fileData: OssFileData,
        listener: ProgressListener? = null
    ): OssResult {
        val validResult = fileData.validate()
        if (!validResult.isSuccess) {
            OssLogger.logError("fileData is invalid, result = $validResult")
            return OssResult.factory.failure("fileData is invalid, result = $validResult")
        }
        val memberID = fileData.memberId
        // A null token ends the upload here, before any request is built.
        val stsTokenInfo = storage.fetchStsToken(memberID)
            ?: return OssResult.factory.failure("fetch STS token failed, please check your member id or ObroVanApiClient")
        val request = OssRequest(
            file = fileData.file,
            endpoint = normalizeEndpoint(stsTokenInfo.endpoint),
            bucket = stsTokenInfo.bucket,
            remotePath = stsTokenInfo.dir,
            remoteFileName = fileData.resolveRemoteFileName(),
            localPath = fileData.absolutePath,
            accessKeyId = stsTokenInfo.accessKeyId,
            accessKeySecret = stsTokenInfo.accessKeySecret,
            accessToken = stsTokenInfo.accessToken,
            ossCallbackUrl = stsTokenInfo.callbackUrl,
            serverParams = fileData.serverParams
        )
        return uploadRequest(context, request, listener)
    }

    suspend fun uploadRequest(
        context: Context,
        request: OssRequest,
        listener: ProgressListener?
    ): OssResult {
        val file = request.file
        OssLogger.logDebug("uploadFile: ${file.absolutePath}")
        // Checked before dispatch so an incomplete request never reaches UploadDispatcher; the
        // first failing field is returned as the result.
        val invalid = validateRequest(request)
        if (invalid != null) {
            OssLogger.logError("request invalid: ${invalid.message}")
            return invalid
        }
        return UploadDispatcher.dispatch(context, file, request, listener)
    }

    private fun normalizeEndpoint(endpoint: String): String {
        var target = endpoint
        if (target.isEmpty()) {
            target = "https://oss-ap-southeast-1.aliyuncs.com"
        } else if (!target.startsWith("https://")) {
            target = if (target.startsWith("http://")) {
                target.replace("http://", "https://")
            } else {
                "https://$target"
            }
        }
        return target
    }

    /**
     * Fields are checked in order and only the first failure is reported, so a request with an
     * empty bucket and an empty token reports only the bucket; null means every field is filled.
     * Through uploadFile the endpoint is never empty because normalization fills it, but direct
     * callers of uploadRequest can still hit that case.
     */
    private fun validateRequest(request: OssRequest): OssResult? = when {
        request.endpoint.isEmpty() -> OssResult.factory.failure(
            "endpoint is empty"
        )

        request.bucket.isEmpty() -> OssResult.factory.failure("bucket is empty")
        request.accessKeyId.isEmpty() -> OssResult.factory.failure("accessKeyId is empty")
        request.accessKeySecret.isEmpty() -> OssResult.factory.failure("accessKeySecret is empty")
        request.accessToken.isEmpty() -> OssResult.factory.failure("accessToken is empty")
        request.remotePath.isEmpty() -> OssResult.factory.failure("remotePath is empty")
        request.remoteFileName.isEmpty() -> OssResult.factory.failure("remoteFileName is empty")
        else -> null
    }
}
