/*
 * Collects operate commands and adds the home fragment for each one. When HIDE_FLOAT is set, it
 * uses the relation-command form and disables the game button.
 */
package com.ixradex.feature.live.room

import app.res3.LiveRoomLogTag

internal suspend fun RelationRoomFragment.operateCollector() {
    mRoomOperateViewModel.operateFlow().collect {
        val notAddHomeWin = it.hasCommand(LiveRoomOperate.HIDE_FLOAT)
        val cmd = it.hasCommand(LiveRoomOperate.HAS_RIGHT_PIC)
        val isVip = it.hasCommand(LiveRoomOperate.USER_BE_VIP)
        if(cmd)LiveRoomLogTag.logTag.logError(RelationRoomFragment.TAG,"hasCommand = $cmd  isVip = $isVip")
        if (notAddHomeWin) {
            addHomeWiNvFragment(DrawNavigationBridge.RelationCommand()).apply {
                this.setGameBtnCanClick(false)
            }

        } else {
            addHomeWiNvFragment()
        }
        // The question fragment is added only when HAS_RIGHT_PIC and USER_BE_VIP are both present.
        if (cmd && isVip) {
            LiveRoomLogTag.logTag.logError(RelationRoomFragment.TAG, "question")
            addQuestionFragment()
        }
    }
}
