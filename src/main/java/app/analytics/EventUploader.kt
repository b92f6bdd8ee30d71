/*
 * Sends one batch of event data for an app and user to a reporting endpoint as an authenticated
 * JSON POST and reports the outcome as a Result. One shared instance comes from the Factory
 * companion. The region and language fields are read into the query string on every upload, so
 * they must be set before a call to take effect.
 */
package app.analytics

import android.content.Context
import app.auth3.JwtAuthenticator
import com.telnolio.playlink.core.PlayLinkSDK
import http.HttpClient
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class EventUploader(context: Context) {

    var region = ""
    var language = ""

    companion object Factory {
        @Volatile
        private var instance: EventUploader? = null

        fun getInstance(context: Context): EventUploader =
            instance ?: synchronized(this) {
                instance ?: EventUploader(context.applicationContext).also {
                    instance = it
                }
            }
    }

    private val cache = JwtAuthenticator.getInstance(context.applicationContext)

    /**
     * Chosen on first use and then fixed, so changing the test-environment flag later does not
     * switch endpoints.
     */
    private val baseUrl: String by lazy {
        if (PlayLinkSDK.instance.config.isTestEnv) "https://report-test.events.example/v2/game_center/sdk_data"
        else "https://report.events.example/v2/game_center/sdk_data"
    }

    suspend fun uploadEvent(
        eventData: String,
        appId: String,
        userId: String,
        gameType: String
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        if (eventData.isEmpty()) {
            return@withContext Result.failure(IllegalArgumentException("Event data cannot be empty"))
        }
        if (userId.isEmpty()) {
            return@withContext Result.failure(IllegalArgumentException("User ID cannot be empty"))
        }
        // Token, network and JSON parse errors, including a non-JSON response body, are all turned
        // into a failed Result instead of being thrown.
        try {
            val jwt = cache.getValidAccessToken(appId, userId)
            val header = mapOf("Authorization" to jwt)
            val body = JSONObject().apply {
                put("app_id", appId)
                put("game_type", gameType)
                put("sdk_data", eventData)
            }
            val response = HttpClient.post(buildUrl(), body.toString(), header)
            val json = JSONObject(response)
            // A response with no code field also reads as 0 through optInt and counts as success.
            if (json.optInt("code") == 0) {
                Result.success(true)
            } else {
                Result.failure(IOException("API error: ${json.optString("msg")}"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    private fun buildUrl(): String =
        "$baseUrl?region=$region&language=$language"
}
