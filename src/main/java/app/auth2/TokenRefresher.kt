/*
 * Refreshes the session token with a blocking POST that sends the locally stored user id and
 * token, then turns the outcome into a RefreshResult. Missing stored credentials and thrown
 * exceptions become Failure. A non-2xx status, or a 2xx body without a usable token, becomes
 * Error. A non-blank token becomes Success. The endpoint is assembled from the network
 * configuration's base URL and API path.
 */
package app.auth2

import app.text.StringUtils
import com.obrovan.base.network.legacy.auth.bean.AuthorizationBean
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import json.JsonParser
import network.core.NetworkManager
import network.core.logger
import network.ApiClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.google.gson.reflect.TypeToken
import storage.KeyValueStore
import java.lang.reflect.Type

class TokenRefresher : TokenRefresherFactory {
    private val tag = TokenRefresher::class.java.simpleName

    override fun create(uid: String, client: OkHttpClient): RefreshResult {
        val userId = KeyValueStore.getInstance().getString("pre_local_user_id")
        val userToken = KeyValueStore.getInstance().getString("pre_local_user_token")
        // Both stored values must be non-blank; otherwise no request is sent and a Failure
        // wrapping IllegalArgumentException is returned.
        if (StringUtils.isBlankOrNull(userId) || StringUtils.isBlankOrNull(userToken)) {
            logger.logError(
                tag,
                "refreshToken :: unable to refresh token, user info is null"
            )
            return RefreshResult.Failure(IllegalArgumentException("user info is null(id=$userId, token=$userToken)"))
        }
        return try {
            // Trailing slashes are trimmed from the resolved base URL and leading slashes from the
            // API path, then the two are joined with exactly one slash, so base "host/" and path
            // "/refresh" give "host/refresh"; execute() blocks the calling thread until the
            // response arrives.
            val response: Response = client.newCall(
                Request.Builder().method(
                    "POST", RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        """
                            {
                                "code": "$userToken",
                                "id": "$userId"
                            }
                        """.trimIndent()
                    )
                ).url(
                    ApiClient.resolveBaseUrl(NetworkManager.config.server.baseUrl).trimEnd(
                        '/'
                    ) + "/" + NetworkManager.config.server
                        .apiPath.trimStart(
                        '/'
                    )
                ).build()
            ).execute()
            // Only 2xx responses are parsed; any other status goes to the else branch with the raw
            // body as the error text.
            if (response.isSuccessful) {
                var data: ResponseWrapper<AuthorizationBean?>?
                val type: Type =
                    object :
                        TypeToken<ResponseWrapper<AuthorizationBean?>?>() {}
                        .getType()
                // The TypeToken keeps the generic arguments so the parser builds a ResponseWrapper
                // holding an AuthorizationBean.
                data =
                    JsonParser.fromJson(response.body?.string(), type) as ResponseWrapper<AuthorizationBean?>?

                var newToken: String? = ""
                // A token at the wrapper's top level wins over one nested in data; if neither is
                // present newToken stays empty.
                if (data != null && data.token != null) {
                    newToken = data.token
                } else if (data != null && data.data != null && data.data!!
                        .token != null
                ) {
                    newToken = data.data!!
                        .token
                }
                if (!newToken.isNullOrBlank()) {
                    logger.logInfo(tag, "refreshToken :: responseSuccess")
                    RefreshResult.Success(newToken!!)
                } else {
                    logger.logInfo(
                        tag,
                        "refreshToken :: responseError, code = " + data?.code + ", new token = " + newToken
                    )
                    // A 2xx status without a token is still reported as Error, using -1 when the
                    // wrapper has no code and an empty message when it has no error.
                    RefreshResult.Error(
                        data?.code ?: -1,
                        response.code,
                        data?.error ?: ""
                    )
                }
            } else {
                val responseText = response.body?.string()
                logger.logError(
                    tag,
                    "refreshToken :: failed, code = " + response.code + ", response = " + responseText
                )
                // No body is parsed on this path, so the application code is fixed at 0 and only
                // httpCode and the raw text describe the failure.
                RefreshResult.Error(0, response.code, responseText ?: "")
            }
        } catch (e: Exception) {
            // Any exception from the call or from parsing is logged and returned as Failure
            // instead of being propagated.
            logger.logException(
                tag,
                e,
                "refreshToken :: exp"
            )
            RefreshResult.Failure(e)
        }
    }
}
