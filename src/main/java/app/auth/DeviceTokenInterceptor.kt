/*
 * Stamps every outgoing request with a umid header and two signatures. For paths under the
 * configured device-token prefix, it then rewrites the JSON body to carry the stored device token.
 * Both signatures are built from the request as it arrives, so the umid header added here is not
 * part of them. Responses pass through unchanged.
 */
package app.auth

import network.core.logger
import network.interceptor.RequestInterceptor
import network.core.NetworkManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import sign.SignerHolder

class DeviceTokenInterceptor : RequestInterceptor {
    override fun intercept(request: Request): Request {
        val brb = request.newBuilder()
            .header("umid", DeviceStore.umid ?: "")
            .header("ApiSign", buildApiSign(request))
            .header("SignToken", buildSignToken(request))
        val ret = brb.build()
        return if (isDeviceTokenPath(ret)) attachDeviceToken(ret) else ret
    }

    override fun handleResponse(response: Response): Response {
        return response
    }

    private fun buildApiSign(request: Request): String {
        val pathEncoded = request.url.encodedPath
        val headers = request.headers
        val map = mapOf("ApiPath" to pathEncoded)
        // Each entry maps a request header to its name in the sign map, so an Authorization value
        // abc becomes LoginToken=abc; absent headers sign as an empty string, and with no signer
        // the header value is empty.
        val headValues = commonHeaders.map { it.value to (headers[it.key] ?: "") }
        val signParams = map + headValues
        return SignerHolder.current()?.sign(signParams) ?: ""
    }

    private fun buildSignToken(request: Request): String {
        val pathEncoded = request.url.encodedPath
        val headers = request.headers
        val map = mapOf("ApiPath" to pathEncoded)
        // Same scheme as buildApiSign, but with signHeaders, which adds MlKeyExt, and with the
        // signer's signNew.
        val headValues = signHeaders.map { it.value to (headers[it.key] ?: "") }
        val signParams = map + headValues
        return SignerHolder.current()?.signNew(signParams) ?: ""
    }

    private fun isDeviceTokenPath(request: Request): Boolean {
        // Check if this is a request we need device token for
        val path = request.url.encodedPath

        val myConfigDeviceTokenPath = NetworkManager.config.apiConfig.deviceTokenPath

        // A plain string prefix test, so a configured /risk also matches /riskx.
        return path.startsWith(myConfigDeviceTokenPath)
    }

    private fun attachDeviceToken(request: Request): Request {
        val deviceToken = DeviceStore.deviceToken
        if (deviceToken != null) {
            try {
                return addDeviceTokenToRequest(request, deviceToken)
            } catch (e: Throwable) {
                logger.logError(tag, "Failed to add device_token to request :: ${e.message}")
            }
        }

        // Return original request if there was no token or if adding the token failed
        return request
    }

    /**
     * put replaces any device_token already in the body, and the new body is always sent as
     * application/json whatever its earlier type.
     */
    private fun addDeviceTokenToRequest(request: Request, deviceToken: String): Request {
        val body = request.body

        // Parse existing JSON body
        val jsonObject = if (body != null) {
            readJsonBody(body)
        } else {
            JSONObject()
        }

        // Add device_token directly to the root level
        jsonObject.put("device_token", deviceToken)

        // Create new request body
        val newBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            jsonObject.toString()
        )

        // Build new request with the modified body
        return request.newBuilder()
            .method(request.method, newBody)
            .build()
    }

    private fun readJsonBody(body: RequestBody): JSONObject {
        return Buffer().use { buffer ->
            body.writeTo(buffer)
            val jsonStr = buffer.readUtf8()
            try {
                // A body that is empty or a JSON array also fails here, so its contents are
                // dropped and only device_token is sent.
                JSONObject(jsonStr)
            } catch (e: JSONException) {
                // If parsing fails, create a new empty JSON object
                logger.logError(tag, "Failed to parse request body as JSON :: ${e.message}")
                JSONObject()
            }
        }
    }

    companion object

    private val tag = javaClass.simpleName
    /**
     * Keys are request header names; values are the parameter names used in the sign map.
     */
    private val commonHeaders: Map<String, String> = mapOf(
        "Apikey" to "Apikey",
        "Codetag" to "Codetag",
        "Deviceid" to "DeviceId",
        "Authorization" to "LoginToken",
        "Noncestr" to "Noncestr",
        "Timestamp" to "Timestamp",
        "Language" to "Language",
    )

    private val signHeaders: Map<String, String> = mapOf(
        "Apikey" to "Apikey",
        "Codetag" to "Codetag",
        "Deviceid" to "DeviceId",
        "Authorization" to "LoginToken",
        "MlKeyExt" to "MlKeyExt",
        "Noncestr" to "Noncestr",
        "Timestamp" to "Timestamp",
        "Language" to "Language",
    )
}
