/*
 * Obtains an access token for an app and user pair, reusing one cached in private shared
 * preferences until it is within a minute of expiry or was issued for another pair. A single
 * process-wide instance, built on the application context, owns those preferences.
 * getValidAccessToken checks the cache and otherwise calls login, which posts the pair as JSON,
 * checks both the HTTP status and the body's code field, then stores tokens, expiry and pair
 * together. Both suspend functions run their blocking work on the IO dispatcher.
 */
package app.auth3

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

class JwtAuthenticator(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("jwt_auth_prefs", Context.MODE_PRIVATE)

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: JwtAuthenticator? = null

        // Double-checked locking: the volatile read skips the lock once the instance is set, and
        // the second check inside synchronized stops two racing callers from each building one.
        fun getInstance(context: Context): JwtAuthenticator {
            return instance ?: synchronized(this) {
                instance ?: JwtAuthenticator(context.applicationContext).also { instance = it }
            }
        }
    }

    private suspend fun login(
        appId: String,
        userId: String
    ): String = withContext(Dispatchers.IO) {
        val urlString = "https://api.example:81/api/auth/login"

        try {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "application/json")
                doOutput = true
                connectTimeout = 15000
                readTimeout = 15000
            }

            // 发送请求体
            val requestBody = JSONObject().apply {
                put("app_id", appId)
                put("user_id", userId)
            }.toString()

            OutputStreamWriter(connection.outputStream, StandardCharsets.UTF_8).use { writer ->
                writer.write(requestBody)
                writer.flush()
            }

            // 检查响应码
            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP error code: $responseCode")
            }

            // 读取响应内容
            val response = connection.inputStream.bufferedReader().use {
                it.readText()
            }

            // 解析JSON响应
            val json = JSONObject(response)
            if (json.optInt("code") != 0) {
                throw IOException("API error: ${json.optString("msg")}")
            }

            val data = json.getJSONObject("data")
            val accessToken = data.getString("access_token")
            val refreshToken = data.getString("refresh_token")
            val expiresIn = data.getInt("expires_in")
            // Expiry is kept in epoch seconds; for example, expires_in 3600 read at now 1,000,000
            // stores 1,003,600.
            val expiresAt = System.currentTimeMillis() / 1000 + expiresIn

            // 保存Token
            prefs.edit().apply {
                putString("access_token", accessToken)
                putString("refresh_token", refreshToken)
                putLong("expires_at", expiresAt)
                putString("app_id", appId)
                putString("user_id", userId)
                apply()
            }

            accessToken
        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrowing passes HTTP, API and JSON parsing failures on to getValidAccessToken's
            // caller.
            throw e
        }
    }

    suspend fun getValidAccessToken(appId: String, userId: String): String = withContext(Dispatchers.IO) {
        val accessToken = prefs.getString("access_token", null)
        val storedExpiresAt = prefs.getLong("expires_at", 0)
        val storedAppId = prefs.getString("app_id", "")
        val storedUserId = prefs.getString("user_id", "")

        val now = System.currentTimeMillis() / 1000
        // A token counts as stale 60 seconds early: with expires_at 1,003,600 it is renewed from
        // now 1,003,540 on. Missing stored ids read as empty strings, so with nothing stored a
        // non-empty pair never matches and a login follows.
        val isExpired = (accessToken == null ||
                storedExpiresAt <= now + 60 ||
                storedAppId != appId ||
                storedUserId != userId)

        if (isExpired) {
            // 调用登录API获取新token
            return@withContext login(appId, userId)
        }

        // Non-null here because a null token sets isExpired and returns through login.
        accessToken!!
    }
}
