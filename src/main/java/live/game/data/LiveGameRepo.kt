/*
 * Contract for the live game data source: starting a game, loading grouped game entries for a
 * room, and refreshing the game resource list, all as suspend calls.
 */
package live.game.data

import live.game.item.LiveGameItem
import live.game.result.OpenGameResult
import live.game.result.UpdateGamesResult

interface LiveGameRepo {

    suspend fun openLiveGame(roomId: Long, liveId: Long, mode: Int, gameType: Int): OpenGameResult

    suspend fun getLiveGames(
        roomId: Long,
        liveId: Long,
        mode: Int,
        targetId: String?,
        chatId: String?,
        source: String?
    ): List<LiveGameItem>

    suspend fun updateLiveGamesInfo(): UpdateGamesResult

}
