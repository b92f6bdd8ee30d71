/*
 * Watches the room view model's game start flow and, for each non-null value, removes the audio
 * fragment before registering the fragment's game listener.
 */
package com.ixradex.feature.live.relation.room.stage

import com.obrovan.core.game.GameModule

class GameStartCollector(private val fragment: LiveRelationStageFragment)  {
    /**
     * 收集游戏启动消息
     */
    suspend fun collectGameStart() {
        fragment.mRoomViewModel.gameStartFlow
            .collect { start ->
                if (start != null) {
                    fragment.removeAudioFragment()
                    GameModule.addGameListener(fragment.gameListener)
                }
            }
    }
}
