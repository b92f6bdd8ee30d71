package live.game.state

import com.ixradex.feature.live.game.bean.LiveGameListBean

/** The cached game resources list: none yet, or the one loaded at refreshAt. */
sealed class GamesState {
    object Empty : GamesState()
    data class Loaded(val value: LiveGameListBean, val refreshAt: Long) : GamesState()
}

/** A games update waiting to be applied. */
class PendingUpdate(val value: LiveGameListBean)
