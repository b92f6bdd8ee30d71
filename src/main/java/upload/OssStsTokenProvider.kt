/*
 * Fetches temporary OSS STS credentials for a member from the backend. It returns the token data
 * only on a successful response and logs otherwise.
 */
package upload

import com.obrovan.base.oss.model.StsTokenInfo
import network.ApiClientFactory
import oss2.OssLogger

/**
 * OSS STS 临时授权提供者
 */
class OssStsTokenProvider {

    /**
     * The client is created on the first fetch, not when the provider is constructed.
     */
    private val api by lazy {
        ApiClientFactory.create(OssStsTokenApi::class.java)
    }

    /**
     * 通过后端接口获取临时鉴权信息 (STS Token)
     * @param memberId 用户ID
     */
    suspend fun fetchStsToken(memberId: String): StsTokenInfo? {
        val api = api ?: run {
            OssLogger.logError("api is null")
            return null
        }

        val response = api.getStsToken(mapOf(
            "member_id" to memberId
        ))?.await(false)

        // A missing response and a non-success response both yield null. The log uses safe calls
        // because the response may be null.
        return if (response != null && response.isSuccess) {
            response.data
        } else {
            OssLogger.logError("fetchStsToken failed: code=${response?.code}, error=${response?.errorMessage}")
            null
        }
    }
}
