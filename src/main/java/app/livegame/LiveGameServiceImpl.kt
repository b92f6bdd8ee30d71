/*
 * Wraps the repository so the public methods return without waiting. Each call runs in an IO
 * coroutine on a supervised scope, where one failing job leaves the others running. getLiveGames
 * hands its result back on the main thread. updateLiveGamesInfo stores a successful result in
 * gamesState with a timestamp, starts resource downloads, then calls back. getCachedGames reads
 * that state, and while it is still empty it starts a refresh and returns null.
 */
package app.livegame

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import com.ixradex.feature.live.game.bean.LiveGameListBean
import live.game.data.LiveGameRepo
import live.game.download.LiveGameDownloadManager
import live.game.item.LiveGameItem
import logging.logger
import live.game.result.UpdateGamesResult as FriendType
import live.game.state.GamesState
import live.game.state.PendingUpdate

class LiveGameServiceImpl(
    private val liveGameRepo: LiveGameRepo,
) : LiveGameService {

    private val TAG = LiveGameServiceImpl::class.java.simpleName
    private val scope = CoroutineScope(CoroutineName("setting-service") + SupervisorJob())

    /**
     * Starts as Empty and becomes Loaded only after a successful update. Nothing here sets it back
     * to Empty.
     */
    private val gamesState = MutableStateFlow<GamesState>(GamesState.Empty)
    private val pendingUpdates = MutableStateFlow<PendingUpdate?>(null)
    private val pendingUpdatesFlow: MutableStateFlow<PendingUpdate?> = pendingUpdates

    override fun openLiveGame(
        gameId: Long,
        roomId: Long,
        type: Int,
        mode: Int,
    ) {
        scope.launch(Dispatchers.IO) {
            liveGameRepo.openLiveGame(gameId, roomId, type, mode)
        }
    }

    override fun getLiveGames(
        gameId: Long,
        roomId: Long,
        type: Int,
        key: String?,
        name: String?,
        extra: String?,
        cb: (List<LiveGameItem>) -> Unit,
    ) {
        scope.launch(Dispatchers.IO) {
            val result = liveGameRepo.getLiveGames(gameId, roomId, type, key, name, extra)
            // Only the callback moves to Main, so it may touch the UI, while the repository call
            // stays on IO.
            withContext(Dispatchers.Main) {
                cb(result)
            }
        }
    }

    override fun updateLiveGamesInfo(cb: (LiveGameListBean) -> Unit) {
        scope.launch(Dispatchers.IO) {
            when (val result = liveGameRepo.updateLiveGamesInfo()) {
                is FriendType.Success -> {
                    val refreshAt = System.currentTimeMillis()
                    logger.v(TAG, "updateSetting ::  success, refreshAt = $refreshAt")
                    // The state is set before the downloads and the callback, so a getCachedGames
                    // call made from cb already sees the new list.
                    gamesState.emit(
                        GamesState.Loaded(
                            result.value,
                            refreshAt = refreshAt,
                        )
                    )
                    LiveGameDownloadManager.downloadRes(result.value.games)
                    // Unlike the callback in getLiveGames, this one runs on the IO dispatcher.
                    cb(result.value)
                }

                is FriendType.Failure -> {
                    // A failure keeps the previous state and never calls cb.
                    logger.e(TAG, "updateSetting ::  error, msg = ${result.message}")
                }
            }
        }
    }

    override fun getCachedGames(): LiveGameListBean? {
        return when (val settingState = gamesState.value) {
            is GamesState.Empty -> {
                logger.i(TAG, "games info empty")
                // Starts a refresh with the no-op default callback and returns null at once. Each
                // call made while the state is still Empty starts another refresh.
                updateLiveGamesInfo()
                null
            }

            is GamesState.Loaded -> {
                logger.i(TAG, "games info , refreshAt = ${settingState.refreshAt}")
                settingState.value
            }
        }
    }
}
