package gamekit

import com.ixradex.feature.live.game.bean.LiveGameListBean
import com.pelvinix.ixradex.R
import livegame.LiveGameApi

/** The web games' configuration: the game resources list the server gave, and whether game actions are open. */
object GameConfigManager {

    class Config(val liveGameList: LiveGameListBean?)

    /** Whether members may take actions in a game; the room closes them (nothing in the tree does yet). */
    @Volatile
    var enabled = true

    fun getConfig(): Config = Config(LiveGameApi.instance.provider().getCachedGames())

    fun isEnabled(): Boolean = enabled
}

/** The web games' texts. */
object GameStrings {
    val actionNotAllowedTip = R.string.live_game_action_not_allowed
}
