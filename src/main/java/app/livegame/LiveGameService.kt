/*
 * Declares the live game operations. Results come back through callbacks, except getCachedGames,
 * which returns at once and may return null.
 */
package app.livegame

import com.ixradex.feature.live.game.bean.LiveGameListBean
import live.game.item.LiveGameItem

interface LiveGameService {
    fun openLiveGame(gameId: Long, roomId: Long, type: Int, mode: Int)
    fun getLiveGames(
        gameId: Long,
        roomId: Long,
        type: Int,
        key: String?,
        name: String?,
        extra: String?,
        cb: (List<LiveGameItem>) -> Unit,
    )
    /**
     * The empty default lets callers start a refresh without listening for its result.
     */
    fun updateLiveGamesInfo(cb: (LiveGameListBean) -> Unit = {})
    fun getCachedGames(): LiveGameListBean?
}
