package live.game.result

import com.ixradex.feature.live.game.bean.LiveGameListBean

/** The game resources list fetched from the server, or why it failed. */
sealed class UpdateGamesResult {
    data class Success(val value: LiveGameListBean) : UpdateGamesResult()
    data class Failure(val message: String) : UpdateGamesResult()
}
