/*
 * Handles game close events by removing the game fragment from the room page. It does so only when
 * LifecycleUtils reports that the page can update its UI, the page is attached and the event is
 * marked finished.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.game.common.event.CloseGameEvent
import gameevent.GameEventListener
import utils.LifecycleUtils

/**
 * 游戏事件回调处理类
 * 处理游戏相关事件
 */
class GameEventCallback(
    private val fragment: RelationRoomFragment
) : GameEventListener {

    override fun onCloseGame(closeGameEvent: CloseGameEvent) {
        super.onCloseGame(closeGameEvent)
        
        if (LifecycleUtils.canUpdateUi(fragment)) {
            if (fragment.isAdded && closeGameEvent.finish) {
               fragment.removeGameFragment()
            }
        }
    }
}
