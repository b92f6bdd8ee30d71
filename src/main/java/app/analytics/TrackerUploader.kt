/*
 * Queues analytics events on its own IO coroutine scope. Each track call logs the event, then in a
 * coroutine resolves the user id, has EventTracker build the payload and hands it to
 * EventUploader, passing the Result to an optional callback. The SupervisorJob keeps one failed
 * upload from cancelling the rest. setLocale writes straight into the shared EventUploader, so it
 * affects later uploads from any caller, while setGameId only affects this instance.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.Context
import com.telnolio.playlink.core.PlayLinkSDK
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TrackerUploader(context: Context, private val appId: String) : CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    private val cache = EventTracker.factory.getInstance(context)
    private val uploader = EventUploader.getInstance(context)
    /**
     * Empty means unresolved: track asks the SDK config for it, and asks again on later calls
     * while it stays empty.
     */
    private var userId: String = ""
    /**
     * Sent as game_type and stays "0" until setGameId is called.
     */
    private var gameId: String = "0"

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TrackerUploader? = null

        fun getInstance(): TrackerUploader? = instance
    }

    fun setGameId(gameId: String) {
        this.gameId = gameId
    }

    fun setLocale(region: String?, language: String?) {
        uploader.region = region ?: ""
        uploader.language = language ?: ""
    }

    fun track(event: FriendType, map: HashMap<String, String>? = null, function: ((Result<Boolean>) -> Unit)? = null) {
        val name = event.eventName
        val params = event.params

        // The flag is added only when the event enables filtering and has a params map. A null map
        // stays null.
        if (event.isFilterEnabled && params != null) {
            params["database_filter"] = "1"
        }

        PlayLinkSDK.instance.logger.log("TRACK_EVENT", "event=${name} , params=${params}")

        // Everything below runs after track returns, so the callback is invoked on an IO thread
        // and not on the caller's thread.
        launch {
            // Resolve the user id lazily on the first upload
            if (userId.isEmpty()) {
                userId = PlayLinkSDK.instance.config.userIdProvider()
                cache.userId = userId
                EventTracker.SessionState.setId(userId)
                if (userId.isEmpty()) {
                    function?.invoke(Result.failure(IllegalStateException("User ID not set. Call setUserId() first.")))
                    return@launch
                }
            }
            val json = cache.buildEventJson(name, params, map)
            // A missing payload is reported as success(false). This keeps it separate from the
            // failure results for a missing user id or a failed upload.
            if (json == null || json.isEmpty()) {
                function?.invoke(Result.success(false))
                return@launch
            }
            val result = uploader.uploadEvent(
                eventData = json,
                appId = appId,
                userId = userId,
                gameType = gameId
            )
            function?.invoke(result)
        }
    }
}
