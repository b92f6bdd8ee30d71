/*
 * A no-argument callable that, when run, reports the game-load timeout status with a
 * PlayLinkException to the given GameFragment.
 */
package com.telnolio.playlink.ui.fragment

import com.telnolio.playlink.error.GlobalErrorStatus
import com.telnolio.playlink.exceptions.PlayLinkException

class GameLoadTimeoutHandler(private val fragment: GameFragment) : () -> Unit {

    override fun invoke() {
        fragment.reportError(
            GlobalErrorStatus.ERROR_GAME_LOAD_TIMEOUT,
            PlayLinkException("游戏加载超时，限制时间=90000ms")
        )
    }
}
