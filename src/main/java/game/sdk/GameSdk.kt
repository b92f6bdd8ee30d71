/*
 * Defines what a mini-game SDK offers the host: setup with an Activity and game id, loading a
 * game, pause and resume, seat layout and mic state, and teardown. Token handling is split three
 * ways: a suspend fetch, a push-style refresh, and a StateFlow that reports expiry. Player status
 * is also a StateFlow, and both flows may start out null.
 */
package game.sdk

import android.app.Activity
import android.view.ViewGroup
import gamecache.GameCache
import gamedata.GameLoadResult
import gamedata.GameToken
import gamedata.SdkInitResult
import app.state4.PlayerStatusState
import app.state4.SeatCounters
import kotlinx.coroutines.flow.StateFlow

interface GameSdk {
    fun setGameViewRectModel(rectModel: SeatCounters?)

    // 设置麦上用户麦克风状态
    fun setMicState(isMicOn: Boolean, micType: String?)

    fun onPause()

    fun onResume()

    /**
     * The body is empty by default, so an implementation that needs no host container does not
     * have to override it.
     */
    fun setGameContainer(gameContainer: ViewGroup) {}

    /**
     * 获取游戏 token
     */
    suspend fun getGameToken(): GameToken?

    /**
     * 刷新 token
     */
    fun refreshGameToken(token: GameToken?)

    /**
     * 监听 sdk 内的 token 是否过期
     */
    fun observeExpireCode(): StateFlow<Boolean?>

    /**
     * 销毁 sdk
     */
    fun destroy()

    /**
     * 初始化 sdk
     */
    suspend fun initSdk(activity: Activity, gameId: String): SdkInitResult

    /**
     * 加载小游戏
     */
    suspend fun loadGame(
        activity:Activity,
        gameId: String,
        userId: String,
        sessionID: String?,
        isAnchor: Boolean,
        isMicOn: Boolean
    ): GameLoadResult

    /**
     * 获取 PlayerStatus 监听
     */
    fun observePlayerStatus(): StateFlow<PlayerStatusState?>

    /**
     * Each helper returns the matching value from GameCache as a non-null String.
     */
    object GameSdkDefaults {
        fun readCachedToken(sdk:GameSdk): String {
            return GameCache.token()
        }

        fun readCachedUserId(sdk:GameSdk): String {
            return GameCache.userId()
        }

        fun readCachedSession(sdk:GameSdk): String {
            return GameCache.session()
        }
    }
}
