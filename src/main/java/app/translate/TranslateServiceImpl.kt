/*
 * Serves text translations from two TranslationState snapshots, checking remoteState first and
 * falling back to localState. initialize loads both in a background coroutine, records the load
 * time, and then calls updateTranslation. updateTranslation fetches a newer remote state by
 * version and refreshes the other state. Both methods do nothing while settings are disabled.
 */
package app.translate

import android.os.SystemClock
import analytics.Analytics
import com.ixradex.data.translation.TranslationRepository
import com.ixradex.data.translation.TranslationState
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranslateServiceImpl(private val repository: TranslationRepository) : TranslateService {

    private val tag = TranslateServiceImpl::class.java.simpleName

    /**
     * SupervisorJob keeps one failed launch from cancelling later launches on this scope.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineName("translate-service")
    )

    /**
     * Set from loadLocal in initialize and reTranslate, and from fetchRemote in updateTranslation;
     * consulted first by translate.
     */
    private var remoteState: TranslationState? = null

    /**
     * Set from loadRemote in initialize and from refresh in updateTranslation.
     */
    private var localState: TranslationState? = null

    override fun translate(text: String?): String? {
        if (text == null) {
            return null
        }
        val friendTranslate = remoteState?.bean?.translation?.get(text)
        // An empty remote entry counts as missing and falls through to localState.
        if (!friendTranslate.isNullOrEmpty()) {
            return friendTranslate
        }
        return localState?.bean?.translation?.get(text)
    }

    override suspend fun reTranslate() {
        withContext(Dispatchers.Default) {
            remoteState = repository.loadLocal(AppConfig.currentLanguage())
        }
    }

    override fun updateTranslation() {
        if (!AppConfig.settings().isEnabled()) {
            return
        }

        scope.launch {
            val newState = repository.fetchRemote(
                AppConfig.currentLanguage(),
                remoteState?.bean?.version ?: 0L
            )
            // Drops the result if the language changed while fetching.
            if (newState != null && newState.language == AppConfig.currentLanguage()) {
                FriendType.log(FriendType.logger(), tag) {
                    "updateTranslation :: updated, newState = $newState"
                }
                remoteState = newState
            }

            // Runs whether or not the remote fetch succeeded; a null result keeps the previous
            // localState.
            val refreshedState = repository.refresh(localState?.bean?.version ?: 0L)
            if (refreshedState != null) {
                localState = refreshedState
            }
        }
    }

    override fun initialize() {
        if (!AppConfig.settings().isEnabled()) {
            return
        }

        scope.launch {
            val startTime = SystemClock.elapsedRealtime()
            val local = repository.loadLocal(AppConfig.currentLanguage())
            val remote = repository.loadRemote()
            // Covers both loads, which run one after the other.
            val costTime = SystemClock.elapsedRealtime() - startTime
            Analytics.getInstance().track("/translate_cost") {
                put("translateCase", "initTranslate")
                put("cost", costTime)
            }
            remoteState = local
            localState = remote
            FriendType.log(FriendType.logger(), tag) { "initialize :: state = $local" }
            // Launches a second coroutine from inside this one, after both fields are assigned.
            updateTranslation()
        }
    }

    override fun reset() {
        // Leaves localState intact, so translate still falls back to it.
        remoteState = null
    }
}
